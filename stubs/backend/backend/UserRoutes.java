package backend;

/**
 * Backend stand-in routes for the logged-in user's data (see Backend).
 */
class UserRoutes {

    static void register(Backend backend) {
    }
}
