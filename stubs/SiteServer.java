// Stand-in for the web site that served the applet: a small HTTP server on loopback that
// serves the files of the applet's code base (web/) and answers the score CGI
// cgi/addScorePQ.cgi as the site's score server did. It is not part of the game.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class SiteServer
{
	private final HttpServer server;
	private final File root;
	// each name's best score, kept while the server runs
	private final Map<String, Integer> best = new HashMap<>();

	public SiteServer( File root ) throws IOException
	{
		this.root = root.getCanonicalFile();
		server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
		server.createContext( "/", this::file );
		server.createContext( "/cgi/addScorePQ.cgi", this::addScore );
		server.start();
	}

	public URL getBase() throws IOException
	{
		return new URL( "http://127.0.0.1:" + server.getAddress().getPort() + "/" );
	}

	public void stop()
	{
		server.stop( 0 );
	}

	private void file( HttpExchange ex ) throws IOException
	{
		File f = new File( root, ex.getRequestURI().getPath() ).getCanonicalFile();
		if( !f.toPath().startsWith( root.toPath() ) || !f.isFile() )
		{
			reply( ex, 404, "Not Found\n".getBytes( StandardCharsets.US_ASCII ) );
			return;
		}
		reply( ex, 200, Files.readAllBytes( f.toPath() ) );
	}

	/**
	 * Answers 0 when the name already holds an equal or better score, else records it and answers
	 * its rank: 1 + the number of names with a better best.
	 */
	private synchronized void addScore( HttpExchange ex ) throws IOException
	{
		Map<String, String> q = new HashMap<>();
		for( String kv : ex.getRequestURI().getRawQuery().split( "&" ) )
		{
			int i = kv.indexOf( '=' );
			q.put( kv.substring( 0, i ), kv.substring( i + 1 ) );
		}
		String name = q.get( "name" );
		int score = Integer.parseInt( q.get( "score" ) );
		int rank = 0;
		if( !best.containsKey( name ) || best.get( name ) < score )
		{
			best.put( name, score );
			rank = 1 + (int)best.values().stream().filter( s -> s > score ).count();
		}
		reply( ex, 200, ( rank + "\n" ).getBytes( StandardCharsets.US_ASCII ) );
	}

	private static void reply( HttpExchange ex, int code, byte[] body ) throws IOException
	{
		ex.sendResponseHeaders( code, body.length );
		try( OutputStream out = ex.getResponseBody() )
		{
			out.write( body );
		}
	}
}
