/**
 * Hands its OauthRequest to oauth.executeRequest on the thread OauthHandler starts for it.
 */
final class OauthTask implements Runnable {

	final OauthHandler handler;
	final OauthRequest request;

	OauthTask (OauthHandler handler, OauthRequest request) {
		this.handler = handler;
		this.request = request;
	}

	@Override
	public synchronized void run() {

		oauth.executeRequest(request);
	}
}
