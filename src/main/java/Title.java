import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.net.URL;
import java.util.Date;

////////////////////////////////
// タイトル
////////////////////////////////

public class Title
{
	// ****************************************
	// 文字列
	// ****************************************
	private static final String strTitle      = "PONTA";

	private static final String strTitle2     = "The quest of";
	private static final String strClick      = "Click to start";
	private static final String strGraphic    = "Character design by ...";


	private static final String STR_COPY = "Copyright ";
	private static final String STR_HN  = " EXAMPLESOFT";
	/**
	 * Built once in the constructor from the fixed YEAR, then a dash and the current year when
	 * that is later, then the holder suffix.
	 */
	private String strCopyright;
	private static final int YEAR       = 1999; 	// 作成された年を設定

	// ****************************************

	private int					mode;		//モード
	private static final int	MODE_TITLE	= 0;
	private static final int	MODE_LIST	= 5;

	/**
	 * Counts from 0 to MAX_CTRBRINK-1 and wraps; it drives the blinking of the click prompt.
	 */
	private	int	ctrBrink;
	private static final int	MAX_CTRBRINK	= 30;


	private RittaiMoji	rmTitle      = new RittaiMoji();
	private RittaiMoji	rmTitle2      = new RittaiMoji();

	private Moji	mojiClick     = new Moji();
	private Moji	mojiGraphic   = new Moji();

	private Game main;

	// 著作権メッセージボタン
	private Botan	btnCopyright;
	/**
	 * Browser frame name used when the link opens; it comes from the applet's "target" parameter,
	 * with "_blank" when that parameter is absent.
	 */
	private String	strTarget;	// ターゲット
	private static final String STR_URL = "http://www.studio.example/";

	// コンストラクタ
	public Title( Applet applet )
	{
		this.main = (Game) applet;//親アプレット取得

		strTarget = applet.getParameter( "target" );
		if( strTarget == null )	strTarget = "_blank";


		// 著作権表示の年をセット設定
		int thisY = getYYYY();
		strCopyright = STR_COPY + String.valueOf(YEAR);
		if( thisY > YEAR )
			strCopyright += "-" + String.valueOf(thisY);
		strCopyright += STR_HN;

		// 著作権ボタン
		int y = main.height -main.mediumFm.getHeight() *2;
		// Centred horizontally and placed two medium-font lines above the bottom edge.
		btnCopyright = new Botan( main.width>>1, y,
								  strCopyright, main.mediumFont, main.mediumFm,
								  main.col_darkGreen, Color.blue, Color.white );

		// ************************************************
		// 直接URLを開いている場合はボタンを無効とする
		// ************************************************
		if( ((""+applet.getCodeBase()).length() >= STR_URL.length()) &&
			((""+applet.getCodeBase()).substring( 0, STR_URL.length() ).equals( STR_URL )) )
		{
			btnCopyright.deactive();
		}
	}

	public void Start()
	{
		mode = MODE_TITLE;

		ctrBrink = 0;


		// 文字
		rmTitle.init ( strTitle, Color.green,
					   main.titleFont, main.titleFm, main.width, main.height );
		rmTitle2.init ( strTitle2, Color.green,
						main.bigFont, main.bigFm, main.width, main.height,
						1, 1 );
		mojiClick.init( strClick, Color.red, main.bigFont, main.bigFm,
												main.width, main.height );
		mojiGraphic.init( strGraphic, main.col_darkGreen, main.mediumFont,
											main.mediumFm, main.width, main.height );

		// 位置調整

		rmTitle.setY( rmTitle.getY()-rmTitle.getHeight() );
		rmTitle2.setY( rmTitle.getY()-(main.bigFm.getHeight()>>1) );
		mojiGraphic.setY( main.height-mojiGraphic.getHeight()*3 );

		main.playBgm( 0 );
	}


	private int getYYYY()
	{
		Date d = new Date();
		return ( d.getYear()+1900 );	// 実行年の取得
	}


	public void Stop()
	{
	}

	public boolean EndOk()
	{
		if ( mode == MODE_TITLE )
		{
			Stop();
			return true;
		}
		else
		{
			Start();
			return false;
		}
	}



	/**
	 * Returns true in title mode and false in list mode.
	 */
	public boolean Paint( Graphics g, boolean flgBonus )
	{
		boolean ret = true;

		switch ( mode )
		{
			case MODE_TITLE:
				rmTitle.paint( g );
				rmTitle2.paint( g );

				// 著作権ボタン下線描画
				if ( btnCopyright.isActive() )
				{
					g.setColor( Color.blue );
					g.drawLine ( btnCopyright.getLeft(), btnCopyright.getBottom(),
									btnCopyright.getRight(), btnCopyright.getBottom() );
				}

				btnCopyright.paint( g );

				// With MAX_CTRBRINK at 30, the prompt shows while ctrBrink is 16 to 29, which is
				// 14 of every 30 updates, and stays hidden whenever flgBonus is set.
				if ( !flgBonus && ctrBrink > MAX_CTRBRINK-15 )
					mojiClick.paint( g );

				break;

			case MODE_LIST:
				ret = false;
				break;
		}

		return ret;
	}


	// 戻り値 1: ボタンが押された、またはカーソルがボタン上にある


	public int update( int x, int y, boolean flgClick )
	{
		// Returns 1 when the link was clicked or the cursor hovers over it, otherwise 0; in list
		// mode nothing is updated.
		int	ret = 0;

		switch (mode)
		{
			case MODE_TITLE:
				ctrBrink = (ctrBrink+1) % MAX_CTRBRINK;

				// リンクボタン
				if ( btnCopyright.update( x, y, flgClick ) )
				{
					//URLを開く
					try
					{
						URL url = new URL( STR_URL );
						// Opens the link in the strTarget frame; any exception is only printed,
						// and the result is still 1.
						main.getAppletContext().showDocument( url, strTarget );
					}
					catch( Exception ex )
					{
						System.out.println("Title:"+ex);
					}
					ret = 1;
				}
				else
				if ( btnCopyright.isOver() )
					ret = 1;

				break;
		}

		return ret;
	}
}
