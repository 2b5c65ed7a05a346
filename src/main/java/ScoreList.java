/*
 * Validates a player name, sends the score, stage, leaf count, language and name as a query to a
 * script under the applet's code base, and turns the one-number reply into a message code.
 * Positive codes are outcomes or a wait, and negative codes are name or transmission errors.
 * getMessage1 and getMessage2 map a code to the two lines shown, and errorTrans picks out the send
 * and timeout codes. rank keeps the last number read and feeds the prize message.
 */
import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class ScoreList
{
	public boolean enabled;

	private static final int MSGNO_OK			= 1;
	private static final int MSGNO_WAIT			= 2;
	private static final int MSGNO_OUT			= 3;
	private static final int MSGNO_NOTBEST		= 4;

	private static final int MSGNO_OVER			= -1;
	private static final int MSGNO_ANY			= -2;
	private static final int MSGNO_SEND			= -3;
	private static final int MSGNO_ZERO			= -4;
	private static final int MSGNO_TIMEOUT		= -5;

	private static final String STR_OK			= "You are the ";
	private static final String STR_OK2			= " prize!";
	private static final String STR_OUT			= "Sorry, You didn't win a prize.";
	private static final String STR_NOTBEST		= "Sorry, It isn't your best score.";
	private static final String STR_CLICK		= "Click to return";
	private static final String STR_WAIT		= "Please wait...";
	
	private static final String STR_BADNAME1	= "Make it less than ";
	private static final String STR_BADNAME2	= " characters.";
	private static final String STR_BADNAME3	= "The characters which you can input are";
	private static final String STR_BADNAME4	= "a-z or A-Z or 0-9 or blank or hyphen.";
	private static final String STR_BADNAME5	= "Please input your name.";
	private static final String STR_SENDERR1	= "Data transmitting error";
	private static final String STR_SENDERR2	= "Please try it one more time.";
	private static final String STR_SENDERR3	= "It's time out.";

	private static final String CGI_SCORE = "cgi/addScorePQ.cgi";
	private static final int SC_SUU = 300;
	private static final int NAME_LEN = 16;

	/**
	 * Indexed by main.lang to give the lang query value.
	 */
	private String[] LANG = { "", "e" };

	/**
	 * Starts at SC_SUU and holds the last number read from the server.
	 */
	protected int rank = SC_SUU;

	private Game main;
	ScoreList( Applet g )
	{
		main = (Game)g;
	}


	/**
	 * Adds a suffix chosen only for exactly 1, 2 or 3; for example 2 gives " 2nd" and 12 gives "
	 * 12th".
	 */
	protected static String GetLankLayout( int recordNo )
	{
		String with_num = " " + recordNo;
		switch( recordNo )
		{
		case 1:
			return( with_num + "st" );
		case 2:
			return( with_num + "nd" );
		case 3:
			return( with_num + "rd" );
		default:
			return( with_num + "th" );
		}	
	}

	/**
	 * Trims first, then rejects names that are too long or empty before checking characters;
	 * MSGNO_WAIT means the name passed.
	 */
	public int checkName( String username )
	{
		char[] charArray = new char[ NAME_LEN ];
		String name = username.trim();

		if ( name.length() > NAME_LEN )
		{
			return( MSGNO_OVER );
		}
		if ( name.length() == 0 )
		{
			return( MSGNO_ZERO );
		}

		name.getChars( 0 , name.length() , charArray , 0 );
		// Letters, digits, space and hyphen pass, and when main.lang is 0 so does any char at or
		// above 256. The first other character returns MSGNO_ANY.
		for( int id = 0 ; id < name.length() ; id ++ )
		{
			char c = charArray[id];
			if
			( 
				(c >= 'a')&&(c <= 'z')||
				(c >= 'A')&&(c <= 'Z')||
				(c >= '0')&&(c <= '9')||
				(c == ' ')||
				(c == '-')
			)
			{
			}
			else if( main.lang == 0 && c >= 256 )
			{
			}
			else
			{
				return( MSGNO_ANY );
			}
		}
		return( MSGNO_WAIT );
	}

	/**
	 * Second message line; unknown codes give an empty string.
	 */
	public String getMessage2( int msgno )
	{
		switch( msgno )
		{
		case MSGNO_WAIT:
			return STR_WAIT;
		case MSGNO_OVER:
			return STR_BADNAME1 + NAME_LEN + STR_BADNAME2;
		case MSGNO_ANY:
			return STR_BADNAME4;
		case MSGNO_ZERO:
			return STR_BADNAME5;
		case MSGNO_TIMEOUT:
		case MSGNO_SEND:
			return STR_SENDERR2;
		case MSGNO_OK:
		case MSGNO_OUT:
		case MSGNO_NOTBEST:
			return STR_CLICK;
		}
		return "";
	}

	public String getMessage1( int msgno )
	{
		switch( msgno )
		{
		case MSGNO_WAIT:
			return "";
		case MSGNO_OVER:
			return "";
		case MSGNO_ANY:
			return STR_BADNAME3;
		case MSGNO_ZERO:
			return "";
		case MSGNO_SEND:
			return STR_SENDERR1;
		case MSGNO_TIMEOUT:
			return STR_SENDERR3;
		case MSGNO_OK:
			return STR_OK + GetLankLayout( rank ) + STR_OK2;
		case MSGNO_OUT:
			return STR_OUT;
		case MSGNO_NOTBEST:
			return STR_NOTBEST;
		}
		return "";
	}

	public String getWaitMsg2()
	{
		return getMessage2( MSGNO_WAIT );
	}

	public String getWaitMsg1()
	{
		return getMessage1( MSGNO_WAIT );
	}

    /**
     * Encodes one character at a time with URLEncoder.encode, then swaps the escapes for backslash
     * and question mark for fixed two-byte escapes.
     */
    public String encode2( String str )
	{
		String s = "";
		for( int id = 0 ; id < str.length() ; id++ )
		{
			String ptn = URLEncoder.encode( str.substring( id , id + 1 ) );
			if( ptn.equals( "%5C" ) )
			{
				ptn = "%81%95";
			}
			else if( ptn.equals( "%3F" ) )
			{
				ptn = "%81%60";
			}
			s = s + ptn;
		}
		return( s );
	}

	public int AddScore( int score, String username, int stage, int leaf )
	{
		main.showStatus( "NOW SENDING ..." );

		// Cuts to NAME_LEN before trimming, so the name sent may end up shorter than NAME_LEN.
		String name = username;
		if( name.length() > NAME_LEN )
		{
			name = name.substring( 0, NAME_LEN );
		}
		String query = "mode=jani0328"
								+ "&score=" + String.valueOf( score )
								+ "&stage=" + String.valueOf( stage )
								+ "&leaf=" + String.valueOf( leaf )
								+ "&lang=" + LANG[main.lang]
								+ "&name=" + encode2( name.trim() ) ;
		URL url = null;
		try
		{
			url = new URL( main.getCodeBase(), CGI_SCORE + "?" + query );
		}
		catch ( MalformedURLException e )
		{
			System.out.println( "ScoreList 1: error" );
			main.showStatus( "ScoreList: error" );
			return( MSGNO_SEND );
		}
		URLConnection con = null;
		try
		{
			con = url.openConnection();
		}
		catch ( IOException e )
		{
			System.out.println( "ScoreList 2: error" );
			main.showStatus( "ScoreList: error" );
			return( MSGNO_SEND );
		}

		// Reads without a cached reply, so each call asks the script afresh.
		con.setDoInput( true );
		con.setUseCaches( false );

		try ( DataInputStream in = new DataInputStream( new BufferedInputStream( con.getInputStream() ) ) )
		{
			// The server replies with one number: 1..SC_SUU is the rank, above SC_SUU no prize, 0
			// not a best score, -1 a timeout. An empty reply or text that is not a number is a
			// send error.
			rank = Integer.parseInt( in.readLine() );
		}
		catch ( IOException | NumberFormatException e )
		{
			System.out.println( "ScoreList 3: error" );
			main.showStatus( "ScoreList: error" );
			return( MSGNO_SEND );
		}

		// Maps rank: above SC_SUU gives MSGNO_OUT, 0 gives MSGNO_NOTBEST and -1 gives
		// MSGNO_TIMEOUT. Any other value, including other negatives, gives MSGNO_OK with that
		// rank.
		main.showStatus( " " );
		if( rank > SC_SUU ) return( MSGNO_OUT );
		if( rank == 0 ) return( MSGNO_NOTBEST );
		if( rank == -1 ) return( MSGNO_TIMEOUT );

		return( MSGNO_OK );
	}

	/**
	 * True for the two transmission failure codes, send error and timeout.
	 */
	public boolean errorTrans( int msgno )
	{
		return( msgno == MSGNO_SEND || msgno == MSGNO_TIMEOUT );
	}
}
