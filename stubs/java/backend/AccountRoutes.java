// Stand-in for the app's backend server (stubs/): user, address, bank, news, coupon and OSS routes.
package backend;

class AccountRoutes {
    static void register(Backend b) {}
}
