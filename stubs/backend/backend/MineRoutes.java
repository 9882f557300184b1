package backend;

/**
 * Backend stand-in routes for the 个人中心 tab (wallet, distribution centre, lottery, merchant) (see Backend).
 */
class MineRoutes {

    static void register(Backend backend) {
    }
}
