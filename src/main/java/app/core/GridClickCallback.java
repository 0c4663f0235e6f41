/*
 * Empty marker type; MemberGridClickListener casts it to GridClickHandler before use.
 */
package app.core;

public interface GridClickCallback {
}
