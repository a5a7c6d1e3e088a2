package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The program's side of the web-socket bridge: its connection state, its subscriptions, and the answers it logs. */
public class ClientHandler {

	private static final Map<String, Topic> topics = new ConcurrentHashMap<>();

	private final Topic client;
	private volatile boolean connected;
	private volatile boolean active;
	private final Set<Topic> subscribed = Collections.synchronizedSet(new HashSet<>());

	public ClientHandler(String clientName) {
		this.client = new Topic(clientName, clientName);
	}

	/** The topic with the id: a known one, else one made for the id and kept from then on. */
	public static Topic getTopic(String id) {
		if (KnownTopics._3DX.getId().equals(id))
			return KnownTopics._3DX;
		if (KnownTopics.MYSURVEY.getId().equals(id))
			return KnownTopics.MYSURVEY;
		return topics.computeIfAbsent(id, key -> new Topic(key, key));
	}

	/** The client this handler speaks for, whose name the bridge sends when it connects. */
	public Topic getClient() {
		return client;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public void setSubscribed(Topic topic, boolean subscribed) {
		if (subscribed)
			this.subscribed.add(topic);
		else
			this.subscribed.remove(topic);
	}

	public boolean isSubscribed(Topic topic) {
		return subscribed.contains(topic);
	}

	/** Writes the answer to the request with the id into the program's log, as a failure is. */
	public void onSuccess(String requestId, Map<String, String> content) {
		Log.log.info("bridge answer to " + requestId + ": " + content);
	}

	public void onFailure(Map<String, String> content) {
		Log.log.error("bridge request failed: " + content);
	}

}
