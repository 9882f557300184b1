package backend;

/**
 * Backend stand-in routes for the movies and the movie recharge centre (see Backend).
 */
class MovieRoutes {

    static void register(Backend backend) {
    }
}
