package com.solnodex;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

public abstract class CardServer extends CardPile implements Runnable{
	protected CardServer(){
		try {
			this.socket = new DatagramSocket();
			this.sendBuffer = new byte[1024];
			// Targets the port run() binds in Loopback mode, so requests reach this server's own
			// worker.
			this.packet = new DatagramPacket(this.sendBuffer, this.sendBuffer.length-1, InetAddress.getByName("127.0.0.1"), 0x1C64);
		}
		catch (UnknownHostException ex) {
			// On failure socket stays null and start() is skipped: no cards are added, no worker
			// runs, and sendBytes returns false.
			this.socket = null;
			return;
		}
		catch (SocketException ex) {
			this.socket = null;
			return;
		}
		start();
	}
	/**
	 * Handles one raw request received by the serving thread.
	 * 
	 * @param byteBuffer buffer positioned after the "#g" request prefix
	 * @param len length of the request, counted from its '#'
	 * @see also serve(DatagramSocket)
	 */
	protected abstract boolean handleRequest(ByteBuffer byteBuffer, int len);

	@Override
	protected void finalize() throws InterruptedException {
		try {
			shutdown();
		}finally{
			socket.close();
		}
		super.finalize();
	}

	/**
	 * Ends the serving thread through its own shutdown request
	 */
	protected final void shutdown() {
		try {
			while( worker.isAlive() ){
				//Closes server thread
				sendBytes(new byte[] {'^','D'}, 2);
				// serve() returns when it reads '^' then 'D', so the worker can end. A request sent
				// before the worker bound the port is lost, so it goes again until the worker ends.
				worker.join(100);
			}
		}
		catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	private final void start(){
		//Helper function, fill cards with 52 cards
		for (int i = 0; i < 52; i++) {
			// Indices 0..51 give every rank and suit exactly once.
			cards.add(new Card(i));
		}

		//Start handling incoming requests
		worker = new Thread(this);
		worker.start();
	}
	private final void serve(DatagramSocket acceptSocket){
		byte[] byteArray = new byte[1024];
		// Receive length is one byte short of the buffer, so reading byteArray[i0+1] after a final
		// '#' or '^' stays in bounds.
		DatagramPacket packet = new DatagramPacket(byteArray, byteArray.length-1);
		int received, reqLen, result;
		int msgBegin, msgEnd, i0;
		boolean crlf;
		while( true ){
			packet.setData(byteArray, 0, byteArray.length-1);
			try {
				acceptSocket.receive(packet);

				received = packet.getLength();
				msgBegin = msgEnd = -1;
				crlf = false;
				i0 = 0;
				while( i0 < received ){
					switch( byteArray[i0] ){
					case '#':
						char nextChar = (char) byteArray[i0+1];
						if( nextChar == 'g' || nextChar == 'G' ){
							msgBegin = i0; //Get msg begins
							msgEnd = -1;
							i0++; // now pointing at 'g'
						}
						break;
					case '^':
						//Shutdown command ends serving
						nextChar = (char)byteArray[i0+1];
						if( nextChar == 'd' || nextChar == 'D' ) return;
						break;
					case ' ':
						if( msgEnd < 0 )
							msgEnd = i0;
						break;
					case '\r':
						if( msgEnd < 0 )
							msgEnd = i0;
						crlf = true;
						break;
					case '\n':
						if( msgEnd < 0 )
							msgEnd = i0;
						// Needs '#g' plus at least two bytes before the newline, e.g. in "#gab"
						// plus newline the newline sits at msgBegin+4.
						if( msgBegin < 0 || i0 < msgBegin+4 ){
							break;	//Min msg size 4
						}

						// The handler reads the request after "#g"; the reply status is written at
						// the position it leaves, in the same array.
						ByteBuffer replyBuffer = ByteBuffer.wrap(byteArray, msgBegin+2, byteArray.length - (msgBegin+2));
						// Counted from '#' up to but not including the newline, e.g. 4 for "#gab".
						reqLen = i0 - msgBegin;
						// Reply status is '1' or '0' from the handler, or 'X' when it throws.
						result = 'X';
						try{
							result = handleRequest( replyBuffer, reqLen)?'1':'0';
						}catch( Exception ex ){}
						
						//Fill in $_i at the beginning of msg
						byteArray[msgBegin] = '$';
						// Reply ends with a space, the status, a carriage return only if the
						// request had one, then a newline.
						replyBuffer.put((byte) ' ');
						replyBuffer.put((byte)result);
						if (crlf) replyBuffer.put((byte)'\r');
						replyBuffer.put((byte)'\n');
						// The reply goes back to the datagram's sender address and port.
						acceptSocket.send(new DatagramPacket(byteArray, msgBegin, replyBuffer.position() - msgBegin,
								packet.getAddress(), packet.getPort()));
						// Reset so later requests in the same datagram are parsed.
						msgBegin = msgEnd = -1;
						crlf = false;
						break;
					}
					i0++;
				}
			} catch (SocketTimeoutException ex) {
			} catch (IOException ex) {
			}
		}
	}

	private final boolean sendBytes( byte[] byteArray, int outLen) {
		//Not sent in Server mode
		if( socket != null && mode != ServerMode.Server ){
			// Bytes are copied into the buffer that packet wraps; outLen above 1024 throws in
			// arraycopy.
			System.arraycopy(byteArray, 0, sendBuffer, 0, outLen);
			packet.setLength(outLen);
			try {
				socket.send(packet);
				return true;
			}
			catch (IOException ex) {
			}
		}
		return false;
	}
	
	protected final boolean sendRequest(short reqID){
		// All three senders share requestBytes, so each builds and sends under this lock.
		synchronized(requestBuffer) {
			requestBuffer.rewind();
			requestBuffer.put((byte) '#');
			requestBuffer.put((byte) 'g');
			// reqID goes out as two raw big-endian bytes, e.g. 0x7273 as 0x72 then 0x73.
			requestBuffer.put((byte) (reqID >> 8)).put((byte) (reqID & 0xFF));
			requestBuffer.put((byte) '\n');
			return sendBytes(requestBytes, requestBuffer.position());
		}
	}

	protected final boolean sendNewGameRequest(short rule, short level){
		synchronized (requestBuffer) {
			requestBuffer.rewind();
			requestBuffer.put((byte) '#');
			requestBuffer.put((byte) 'g');
			requestBuffer.put((byte) 's').put((byte) 'm');
			requestBuffer.put((byte) ' ');
			requestBuffer.put((byte) 't').put((byte) 'h');
			requestBuffer.put((byte) ',');
			requestBuffer.put((byte) (rule >> 8)).put((byte) (rule & 0xFF));
			requestBuffer.put((byte) ',');
			requestBuffer.put((byte) (level >> 8)).put((byte) (level & 0xFF));
			requestBuffer.put((byte) ',');
			// The message is 16 bytes in all (2+2+1+2+1+2+1+2+1+1+1), exactly filling requestBytes.
			requestBuffer.put(String.valueOf(0).getBytes());
			requestBuffer.put((byte) '\n');
			return sendBytes(requestBytes, requestBuffer.position());
		}
	}

	protected final boolean sendBetRequest(int amount){
		synchronized(requestBuffer) {
			requestBuffer.rewind();
			requestBuffer.put((byte)'#');
			requestBuffer.put((byte)'g');
			requestBuffer.put((byte)'p').put((byte)'r');
			requestBuffer.put((byte)' ');
			// Six fixed bytes plus the digits must fit in 16, so amount can have up to 10
			// characters; Integer.MIN_VALUE's 11 give BufferOverflowException.
			requestBuffer.put(String.valueOf(amount).getBytes());
			requestBuffer.put((byte)'\n');
			return sendBytes(requestBytes, requestBuffer.position());
		}
	}

	protected final boolean moveExactly(int count, CardPile dst){
		// moveCards returns -1 when dst is this pile, so this is true only when all count cards
		// moved.
		return moveCards(count, dst) == count;
	}

	protected void shuffleDeck(){
		shuffle();
	}
	
	protected void dealCards(){
		// Empties pile into this server.
		pile.moveAll(this);
	}
	
	protected final boolean sendResetRequest(){
		return sendRequest(REQ_RESET_CARDS);
	}

	/* (Temporary) card holder that moves cards to dealer */
	final CardPile pile = new CardPile();

	/* Thread serving incoming requests */
	private Thread worker;
	
	/* Mode of server */
	private final ServerMode mode = ServerMode.Loopback;

	/* UDP Socket used to send requests, and to serve them when mode==Server */
	private DatagramSocket socket = null;
	/* Packet sent to the loopback port */
	private DatagramPacket packet = null;
	private byte[] sendBuffer;
	/* Outgoing request bytes */
	private final byte[] requestBytes = new byte[16];
	private final ByteBuffer requestBuffer = ByteBuffer.wrap(requestBytes);
	
	//Predefined commands/requests sent to CardServer
	private static final short REQ_RESET_CARDS = 0x7273;

	/**
	 * Serves incoming requests according to the server mode
	 */
	@Override
	public final void run() {
		//None and Client modes do nothing
		switch (mode) {
		case Loopback: {
			// Binds the port packet sends to; a bind failure ends the worker without serving, and
			// the port is freed when serving ends.
			try (DatagramSocket _socket = new DatagramSocket(0x1C64)) {
				// receive() wakes at least once a second; timeouts are ignored and the loop
				// continues.
				_socket.setSoTimeout(1000);
				serve(_socket);
				break;
			}
			catch (Exception e) {
				break;
			}
		}
		case Server: {
			serve(socket);
			break;
		}
		}
	};
}
