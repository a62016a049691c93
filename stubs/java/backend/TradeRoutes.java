// Stand-in for the app's backend server (stubs/): order, goods and payment routes.
package backend;

class TradeRoutes {
    static void register(Backend b) {}
}
