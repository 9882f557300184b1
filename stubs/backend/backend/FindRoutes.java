package backend;

/**
 * Backend stand-in routes for the 发现 tab (recharge, VIP, feedback, merchants' posts) (see Backend).
 */
class FindRoutes {

    static void register(Backend backend) {
    }
}
