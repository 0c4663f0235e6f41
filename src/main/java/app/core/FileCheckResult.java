/*
 * Outcomes of a file check: valid, file missing, empty MD5, or MD5 mismatch.
 */
package app.core;

public enum FileCheckResult {
    VALID,
    INVALID_FILE_NO_EXIST,
    INVALID_FILE_MD5_EMPTY,
    INVALID_MD5_NOT_EQUALS
}
