/*
 * Runnable that builds a URI from the owning bridge's protocol, host and port, then asks the
 * bridge's WebSocket client to connect with the bridge as its listener. A failed attempt only
 * prints a message with the destination, and the bridge decides whether to run this task again.
 */
package unnamed;

import java.net.URI;

import org.eclipse.jetty.websocket.client.ClientUpgradeRequest;

class ConnectTask implements Runnable {
	final WebSocketBridge owner;

	private static final String MESSAGE = decode("", 107);
	
	ConnectTask(WebSocketBridge owner){
		this.owner = owner;
	}

	// XORs each character with the key and a position-dependent value
	private static String decode(String text, int key) {
		int[] keys = {89, 101, 46, 28, 60, 114, 73};
		char[] chars = text.toCharArray();
		int index = 0;
		do {
			chars[index] = (char) (chars[index] ^ (key ^ keys[index % 7]));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	@Override
	public void run() {
		
		// The fields are read from the owner on every run, so changes to host or port apply to the
		// next attempt.
		String dest = owner.protocol+owner.host+""+owner.port;
		
		try {
			URI echoUri = new URI(dest);
		    ClientUpgradeRequest request = new ClientUpgradeRequest();
		    // Jetty's connect only starts the handshake, and success arrives later through the
		    // listener's connect callback.
		    owner.client.connect(owner.listener, echoUri, request);
		    
		}catch(Exception e){
	   		System.out.println(MESSAGE + dest);
		}
	}
}
