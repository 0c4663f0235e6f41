package u2c7;

/**
 * Creates instances of the requested model type.
 */
public interface o9 {
    <T extends n9> T a(Class<T> modelClass);
}
