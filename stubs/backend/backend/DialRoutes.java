package backend;

/**
 * Backend stand-in routes for the dial tab (callback) (see Backend).
 */
class DialRoutes {

    static void register(Backend backend) {
    }
}
