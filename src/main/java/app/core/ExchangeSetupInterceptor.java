/*
 * Sets up an exchange inside a chain step: it reads the request and exchange from the chain, calls
 * exchange.find with the stored client, then proceeds with both results.
 */
package app.core;

public final class ExchangeSetupInterceptor implements ResponseFactory {

    public final HttpClient3 call;

    public ExchangeSetupInterceptor(HttpClient3 call) {
        this.call = call;
    }

    @Override
    public HttpResponse2 execute(Request chain) {
        // The cast throws ClassCastException for any chain that is not a RealChain.
        RealChain realChain = (RealChain) chain;
        HttpRequest2 request = realChain.request;
        Exchange exchange = realChain.exchange;
        // requests other than GET get the extensive health checks
        boolean doExtensiveHealthChecks = !request.method.equals("GET");
        // Java evaluates arguments left to right, so find runs before connection() is read.
        return realChain.proceed(request, exchange, exchange.find(this.call, doExtensiveHealthChecks), exchange.connection());
    }
}
