/*
 * Three enqueue choices: none, at the head, or at the tail.
 */
package app.core;

public enum EnqueueMode {
    ENQUEUE_NONE,
    ENQUEUE_HEAD,
    ENQUEUE_TAIL
}
