package com.solnodex;

/**
 * Mode of a CardServer<br/>
 * values Server, Loopback, Client, None
 */
public enum ServerMode{
	/**
	 * CardServer.run starts no serving for None or Client.
	 */
	None(0),
	/**Serves requests on a local UDP port*/
	Loopback(1),
	/**Serves requests on the server's own socket*/
	Server(2),
	Client(3);
	
	private final int value;	
	private ServerMode(int value){
		this.value = value;
	}
}
