/*
 * Holds string constants only: dotted route names grouped under conn and user, two prefix strings,
 * and notification keys; no method here reads or combines them.
 */
package router;

/**
 * Server handler routes and notification keys.
 */
public class HandlerNames {

	public static final String CONN_HANDLER_TEST = "conn.handler.test";

	public static final String CONN_HANDLER_LOGIN = "conn.handler.login";

	public static final String USER_HANDLER_GOODS_LIST = "user.handler.goodsList";

	public static final String USER_HANDLER_EXCHANGE_ORDER = "user.handler.exchangeOrder";

	public static final String USER_HANDLER_EXCHANGE_LIST = "user.handler.exchangeList";

	/**
	 * The iap and subscribe groups each pair an order route with a callback route, and iap adds a
	 * third route for acknowledging notifications.
	 */
	public static final String USER_HANDLER_IAP_ORDER = "user.handler.iapOrder";

	public static final String USER_HANDLER_IAP_CALLBACK = "user.handler.iapCallback";

	public static final String USER_HANDLER_IAP_NOTIFY_ACK = "user.handler.iapNotifyAck";

	public static final String USER_HANDLER_SUBSCRIBE_ORDER = "user.handler.subscribeOrder";

	public static final String USER_HANDLER_SUBSCRIBE_CALLBACK = "user.handler.subscribeCallback";

	/**
	 * Each NOTIFY_UPDATE_ key below starts with this prefix but is written out as a full literal,
	 * so changing the prefix does not change those keys.
	 */
	public static final String NOTIFY_PREFIX = "NOTIFY_";

	public static final String RESPONSE_PREFIX = "RESPONSE_";

	public static final String NOTIFY_UPDATE_USER_INFO = "NOTIFY_UPDATE_USER_INFO";

	public static final String NOTIFY_UPDATE_USER_EXCHANGE = "NOTIFY_UPDATE_USER_EXCHANGE";

	public static final String NOTIFY_UPDATE_USER_IAP = "NOTIFY_UPDATE_USER_IAP";

	public static final String NOTIFY_UPDATE_USER_SUBSCRIBE = "NOTIFY_UPDATE_USER_SUBSCRIBE";

}
