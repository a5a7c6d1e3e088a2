package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The program's side of the web-socket bridge: it logs the connection's state, the subscriptions and the answers. */
public class ClientHandler {

	/**
	 * This map is shared by all handlers. The concurrent map lets several threads ask for topics
	 * at once.
	 */
	private static final Map<String, Topic> topics = new ConcurrentHashMap<>();

	private final Topic client;

	public ClientHandler(String clientName) {
		// The client's id and its name are both the client name.
		this.client = new Topic(clientName, clientName);
	}

	/** The topic with the id: a known one, else one made for the id and kept from then on. */
	public static Topic getTopic(String id) {
		// Known ids are matched first, so they never get a map entry. Each id always yields the
		// same object.
		if (KnownTopics._3DX.getId().equals(id))
			return KnownTopics._3DX;
		if (KnownTopics.MYSURVEY.getId().equals(id))
			return KnownTopics.MYSURVEY;
		// computeIfAbsent makes at most one topic per id, and entries are never removed. A null id
		// throws NullPointerException here.
		return topics.computeIfAbsent(id, key -> new Topic(key, key));
	}

	/** The client this handler speaks for, whose name the bridge sends when it connects. */
	public Topic getClient() {
		return client;
	}

	/** Writes the change of the connection's state into the program's log, as the answers are. */
	public void setConnected(boolean connected) {
		Log.log.info("bridge " + (connected ? "connected" : "disconnected"));
	}

	public void setActive(boolean active) {
		Log.log.info("bridge client " + (active ? "active" : "inactive"));
	}

	public void setSubscribed(Topic topic, boolean subscribed) {
		Log.log.info("bridge topic " + topic.getId() + (subscribed ? " subscribed" : " unsubscribed"));
	}

	/** Writes the answer to the request with the id into the program's log, as a failure is. */
	public void onSuccess(String requestId, Map<String, String> content) {
		Log.log.info("bridge answer to " + requestId + ": " + content);
	}

	public void onFailure(Map<String, String> content) {
		Log.log.error("bridge request failed: " + content);
	}

}
