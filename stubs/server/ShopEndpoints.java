package server;

/**
 * Part of the server stand-in (see StationServer): the endpoints of one area of the app.
 */
class ShopEndpoints {

    static void register(final StationServer server) {
    }
}
