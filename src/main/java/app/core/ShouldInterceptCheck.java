/*
 * A single shared channel filter whose matches method always returns false. It looks up the
 * channel's host up to three times, but the result never changes the answer.
 */
package app.core;

public final class ShouldInterceptCheck implements ChannelUtils2.ChannelFilter {

    public static final ShouldInterceptCheck INSTANCE = new ShouldInterceptCheck();

    @Override
    public final boolean matches(ApiClient channel) {
        boolean hasResponse = false;

        if (channel.getHost() != null) {
            channel.getHost().getClass();
            hasResponse = true;
        }

        if (hasResponse && channel.getHost() != null) {
            channel.getHost().getClass();
        }

        return false;
    }
}
