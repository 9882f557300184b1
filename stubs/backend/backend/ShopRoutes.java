package backend;

/**
 * Backend stand-in routes for the shop tabs (catalogue, banners, orders) (see Backend).
 */
class ShopRoutes {

    static void register(Backend backend) {
    }
}
