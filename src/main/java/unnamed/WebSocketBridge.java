/*
 * Client end of a Jetty WebSocket link. The constructor starts the client and schedules a
 * ConnectTask, which connects using this object as the annotated endpoint. The connect, close,
 * error and message callbacks update the session field and forward connection state, subscriptions
 * and responses to the ClientHandler. request, send and post encode maps through a RequestEncoder
 * and write them to the session behind a prefix from the message table. Close, and errors of one
 * class, reschedule the connect task on a two-thread scheduler, so the link keeps retrying.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketError;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;
import org.eclipse.jetty.websocket.client.WebSocketClient;

@WebSocket
public class WebSocketBridge {

    /**
     * 10 * 1024 * 1024 = 10,485,760, set as the client's maximum text message size before it
     * starts.
     */
    private final static int MAX_MESSAGE_SIZE = 10 * 1024 * 1024;

    // XOR keys applied by character position when decoding the message table
    private static final int[] KEYS = {57, 12, 90, 72, 62, 121, 38};

    /**
     * Filled once in the static block and read by fixed index throughout the class, so entry
     * positions must not shift.
     */
    private static final String[] MESSAGES;

    static {
        // Callers read indices 0 through 24, which matches the array's 25 slots.
        String[] table = new String[25];
        // The char arguments widen to ints, so the first chunk is 56 chars long for '8' and 45
        // chars long for '-'. The second run starts at the count returned by the first, so its
        // entries follow directly after the first run's entries.
        int count = decodeAll("", '8', 90, table, 0);
        decodeAll("", '-', 49, table, count);
        MESSAGES = table;
    }
      
    private Session 		session;
    /**
     * Set to this instance in the constructor. It is package-private, like client, port, protocol
     * and host, so ConnectTask can read it.
     */
    WebSocketBridge 		listener  = null;
    WebSocketClient 		client    = null;
    private ClientHandler 	handler   = null;
    
    private ScheduledExecutorService 	scheduler 		= null;
    private RequestEncoder 	encoder 	= null;
    /**
     * A single task instance is reused for the first connect and for every reconnect.
     */
    private Runnable 		connectTask = new ConnectTask(this);

    /**
     * Port and host are replaced by the constructor arguments, while protocol keeps its table
     * value.
     */
    int 		port		= 14779;
    String 		protocol	= MESSAGES[3];
    String 		host 		= MESSAGES[20]; 
    
    /**
     * Wrapped in a synchronized set because callbacks add and remove topics while isSubscribed may
     * read from other threads.
     */
    private Set<Topic> 	subscriptions;

	/**
	 * Order matters here: the set, fields, listener, client and encoder all exist before the
	 * connect task is scheduled with zero delay, because that task reads them on a scheduler
	 * thread. Any failure is rethrown unchanged.
	 */
	public WebSocketBridge(ClientHandler handler, String host, int port) throws Exception {
        
        try {
        	subscriptions = Collections.synchronizedSet(new HashSet<Topic>());
        	
        	this.host 		= host;
        	this.port 		= port;
        	scheduler 		= Executors.newScheduledThreadPool(2);
        	this.handler 	= handler;
            listener 		= this;
            client   		= new WebSocketClient();
            
            client.getPolicy().setMaxTextMessageSize(MAX_MESSAGE_SIZE);

            client.start();
            encoder = new RequestEncoder();
            scheduler.schedule(connectTask, 0, TimeUnit.MILLISECONDS);
      
        } catch (Exception e) {
            throw e;
        }
    }

    // Splits the data into length-prefixed chunks and decodes each one into the table
    private static int decodeAll(String data, int firstLength, int key, String[] table, int count) {
        int length = firstLength;
        int start = 0;
        while (true) {
            table[count++] = decode(data.substring(start, start + length), key);
            start += length;
            if (start >= data.length()) {
                return count;
            }
            length = data.charAt(start);
            start++;
        }
    }

    /**
     * XORs each char with key ^ KEYS[index % 7], cycling through the seven keys, then interns the
     * result.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (key ^ KEYS[index % 7]));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
	
	/**
	 * A held session means connected: it is set in onConnect and cleared in onClose.
	 */
	public boolean isConnected() {
		
		if (null != session) {
			return true;
		}
		return false;
	}
    
	public boolean isSubscribed (Topic topic) {
		return subscriptions.contains(topic);
	}
	
    /**
     * Stops only the WebSocket client and leaves the scheduler running.
     */
    public void stop() throws Exception{
        client.stop();
    }

    //Incoming Events
    @OnWebSocketConnect
    public void onConnect( Session session) {
        System.out.println( MESSAGES[17] );
        // The session is stored before the handler is notified, so isConnected and the outgoing
        // methods already see it.
        this.session = session;
        
        //Notify EDT we've changed the client connection state 
        SwingUtilities.invokeLater(() -> handler.setConnected(true));

        try {
        	// The greeting is entry 10 followed by the client's name. A send failure is swallowed
        	// so the new session is kept.
        	this.session.getRemote().sendString(MESSAGES[10] + handler.getClient().getName());
        }catch(Exception e) {
        	// ignored
        }
    }

    @OnWebSocketClose
    public void onClose(int statusCode, String reason) {
        System.out.printf(MESSAGES[16], statusCode, reason);
        // Clearing the session makes isConnected false and makes request and send return early.
        this.session = null;
        
        //Notify the handler we've changed the client connection state
    	handler.setConnected(false);
    	handler.setActive(false);

        //Schedule a reconnect
        scheduler.schedule(connectTask, 500, TimeUnit.MILLISECONDS);
    }

    @OnWebSocketError
    public void onError(Throwable error) {
        // Only an error whose class name equals entry 21 triggers a reconnect after 250 ms. Other
        // errors are printed unless their class name equals entry 1.
        if(error.getClass().getName().equals(MESSAGES[21])) {
            scheduler.schedule(connectTask, 250, TimeUnit.MILLISECONDS);
        }else{
        	if (!MESSAGES[1].equals(error.getClass().getName())) {
        		System.out.println(MESSAGES[12] + error.getMessage());
        	}
        }
    }
    
    
    @OnWebSocketMessage
    public void onMessage(String message) {
    	
    	// Null messages are dropped before any prefix check.
    	if(null == message) {
    		return;
    	}
    	
    	
		boolean subscription = message.startsWith(MESSAGES[11]);
		boolean unsubscription = message.startsWith(MESSAGES[5]);
		
    	// The checks run in order: an exact match with entry 22 is ignored, then the subscription
    	// prefixes, then the success and failure prefixes.
    	if (MESSAGES[22].equals(message)) {	
    		// ignored
    	} else if (subscription || unsubscription) {
    		String topic_id;
    		if (subscription) {
    			topic_id = message.substring(MESSAGES[11].length());
    		}else {
    			topic_id = message.substring(MESSAGES[5].length());
    		}
    		
    		Topic topic;
    		
    		// The two known topics are matched by id first. Any other id is resolved through
    		// ClientHandler.getTopic and logged together with the subscription flag.
    		if ( KnownTopics._3DX.getId().equals(topic_id) ) {
    			topic = KnownTopics._3DX;
    		}else if ( KnownTopics.MYSURVEY.getId().equals(topic_id) ) {
    			topic = KnownTopics.MYSURVEY;
    		}else {
    			topic = ClientHandler.getTopic(topic_id);
    			System.out.printf(MESSAGES[23], topic_id, subscription);
    		}
    		    		
    		// The handler is told first. The same Topic object is then added to or removed from
    		// the set, so isSubscribed reflects the change.
    		handler.setSubscribed(topic, subscription);
    		
    		if (subscription) {
    			subscriptions.add(topic);
    		}else {
    			subscriptions.remove(topic);
    		}
    		
    	} else if (message.startsWith(MESSAGES[14])) {
			
			String jsonString = message.substring(message.indexOf("")+"".length());

			ParsedResponse response = encoder.decode(jsonString);
			// Invalid responses are dropped silently, while valid ones pass their request id and
			// content to onSuccess.
			if (response.invalid) {
				return;
			}

			handler.onSuccess(response.requestId, response.content);

    	} else if (message.startsWith(MESSAGES[7])) {
			String jsonString = message.substring(message.indexOf("")+"".length());
			
			ParsedResponse response = encoder.decode(jsonString);
			// Failure replies pass only the content to the handler, with no request id.
			if (!response.invalid) {

				handler.onFailure(response.content);
			}
    	}
    }

    //Outgoing Methods
    public String request(Map<String, String> payload) {
    	
    	// Returns null without sending when no session is held, when encoding fails, or when the
    	// send throws.
    	if(session == null) {
    		System.out.println(MESSAGES[0]);
    		return null;
    	}
    	
    	EncodedRequest encoded = null;
    	try {
        	encoded = encoder.encode(payload);
			
    	}catch(Exception e) {
    		System.out.println(MESSAGES[24] + e.getMessage());
    		return null;
    	}
    	
    	try {
    		session.getRemote().sendString(MESSAGES[13] + encoded.body);
    	}catch(Exception e) {
    		System.out.println(MESSAGES[9] + e.getMessage());
    		return null;
    	}        	
    	
    	// The id is registered only after a successful send, so a failed send leaves no
    	// registration for that id.
    	encoder.register(encoded.id, handler);
    	
    	return encoded.id;
    }
    
    /**
     * Sends the data encoded for the given id.
     * @param uuid
     * @param data
     */
    public void send(String uuid, Map<String, String> data) {
		
    	if(session == null) {
    		System.out.println(MESSAGES[2]);
    		return;
    	}
    	
    	String message = null;
    	
    	try {
    		message = encoder.encodeMessage(uuid, data);
    	}catch(Exception e) {
    		System.out.println(MESSAGES[8] + e.getMessage());
    	}

    	//Manually wrap message in appropriate headers
        StringBuilder text = new StringBuilder();
        // The header prefix is entry 6, followed by the encoded message. Send failures are only
        // printed.
        text.append( MESSAGES[6] );
        text.append( "" );
        text.append( message );
    	
        try {
            session.getRemote().sendString( text.toString() );
        } catch (Exception e) {
            System.out.println(MESSAGES[4] + e.getMessage());
        }
	}
    
    /**
     * Sends the encoded data without waiting for a reply.
     * @param data
     */
    public void post(Map<String,String> data) {

    	// An encoding failure returns before anything is sent, and no id is registered, so no
    	// reply is tracked.
    	EncodedRequest encoded = null;
    	try {
        	encoded = encoder.encode(data);
    	}catch(Exception e1) {
    		System.out.println(MESSAGES[18] + e1.getMessage());
    		return;
    	}
    	
        // Manually wrap message in appropriate headers
        StringBuffer msg = new StringBuffer();
	      msg.append( MESSAGES[19] );
	      msg.append( "" );
	      msg.append( encoded.body );
	      
        try {
            // With no session held, session.getRemote() throws inside this try, and the failure is
            // only printed.
            session.getRemote().sendString( msg.toString() );
        } catch (Exception e) {
            System.out.println(MESSAGES[15] + e.getMessage());
        }
    }
}
