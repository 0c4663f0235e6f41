/*
 * Outcomes of checking a file: valid, missing, no MD5 given, or MD5 mismatch.
 */
package app.core;

public enum FileValidationResult {
    VALID,

    INVALID_FILE_NO_EXIST,

    INVALID_FILE_MD5_EMPTY,

    INVALID_MD5_NOT_EQUALS
}
