package backend;

/**
 * Backend stand-in routes for the start flow (login's code step, ad image, versions, push, share config) (see Backend).
 */
class StartRoutes {

    static void register(Backend backend) {
    }
}
