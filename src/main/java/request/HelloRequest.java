package request;

import message.Request;

/** The greeting sent as soon as the socket opens, before login. */
public class HelloRequest extends Request {
}
