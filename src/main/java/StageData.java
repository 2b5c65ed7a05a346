/*
 * Loads every stage of the game from one whitespace-separated text stream and then serves it back
 * by stage index. The constructor reads, in a fixed order, the stage count and then, for each
 * stage, a polygon count with its polygons, a fruit count with a kind and rectangle per fruit, and
 * a character count with a kind and position per character. The tokenizer skips text from '#' to
 * the end of the line. The getters simply index the parallel per-stage arrays built here.
 */
import java.awt.Polygon;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

////////////////////////////////
// ステージ情報
////////////////////////////////

class StageData
{
	protected int		suuStage;		// ステージ数
	/**
	 * Indexed [stage][polygon]; the inner length comes from each stage's own polygon count.
	 */
	protected Polygon	stageData[][];	// ステージポリゴン (順番)
	protected int		fruitsNo[][];	// ステージの果物(種類)
	/**
	 * Parallel to fruitsNo: entry j of both arrays describes the same fruit.
	 */
	protected Rect2d	fruits[][];		// 果物の矩形 (順番)
	/**
	 * charNo, charX and charY are parallel, so index j in all three is one placed character.
	 */
	protected int		charNo[][];		// 配置キャラ(種類)
	protected int		charX[][];		// 配置キャラ座標X
	protected int		charY[][];		// 配置キャラ座標Y


	// コンストラクタ
	public StageData( InputStream is ) throws IOException
	{
		StreamTokenizer	st;	//ストリームから読み込む

		st = new StreamTokenizer( is  );
		st.commentChar( '#' );	// コメント行は'#'

		st.nextToken();
		// The tokenizer parses numbers as double, and the cast truncates them toward zero here, as
		// it does for every count and coordinate below.
		suuStage = (int) st.nval;    // ステージ数
		stageData = new Polygon[ suuStage ][];
		fruitsNo = new int[ suuStage ][];
		fruits   = new Rect2d[ suuStage ][];
		charNo = new int[ suuStage ][];
		charX = new int[ suuStage ][];
		charY = new int[ suuStage ][];

		for ( int i=0 ; i<suuStage ; i++ )
		{
			st.nextToken();
			int suuPolygon = (int) st.nval;    // ポリゴン数

			// ポリゴン読み込み
			stageData[i] = new Polygon[ suuPolygon ];
			for ( int j=0 ; j<suuPolygon ; j++ )
				stageData[i][j] = Game.readPolygon( is );

			// 果物読み込み
			st.nextToken();
			int suuFruits = (int) st.nval;    // 果物の数
			fruitsNo[i] = new int[ suuFruits ];
			fruits[i]   = new Rect2d[ suuFruits ];

			for ( int j=0 ; j<suuFruits ; j++ )
			{
				st.nextToken();
				// Each fruit is five numbers: its kind, then the corners x0 y0 and x1 y1 of its
				// rectangle.
				fruitsNo[i][j] = (int) st.nval;
				st.nextToken();
				int x0 = (int) st.nval;
				st.nextToken();
				int y0 = (int) st.nval;
				st.nextToken();
				int x1 = (int) st.nval;
				st.nextToken();
				int y1 = (int) st.nval;

				fruits[i][j] = new Rect2d();
				fruits[i][j].set( x0, y0, x1, y1 );
			}

			st.nextToken();
			int suuChar = (int) st.nval;
			charNo[i] = new int[ suuChar ];
			charX[i]  = new int[ suuChar ];
			charY[i]  = new int[ suuChar ];

			for ( int j=0 ; j<suuChar ; j++ )
			{
				st.nextToken();
				charNo[i][j] = (int) st.nval;
				st.nextToken();
				charX[i][j]  = (int) st.nval;
				st.nextToken();
				charY[i][j]  = (int) st.nval;
			}
		}
	}

	// debug用
	public String toString()
	{
		// Dumps the stage count, every polygon vertex and the placed characters; fruits and
		// polygon counts are not written, so this text does not follow the constructor's input
		// layout.
		String ret = new String();

		ret += suuStage+"\n";

		for ( int i=0 ; i<suuStage ; i++ )
		{
			for ( int j=0 ; j<stageData[i].length ; j++ )
			{
				for ( int k=0 ; k<stageData[i][j].npoints ; k++ )
					ret += " "+stageData[i][j].xpoints[k]+" "+stageData[i][j].ypoints[k]+"\n";
			}
			ret += charNo[i].length+"\n";
			for ( int j=0 ; j<charNo[i].length ; j++ )
				ret += charNo[i][j]+" "+charX[i][j]+" "+charY[i][j]+"\n";
		}
		return ret;
	}

	// ステージ数取得
	public int getSuuStage() {
		return suuStage;
	}

	// 指定したステージにあるエリアポリゴン取得
	public Polygon[] getStage( int stageNo ) {
		// Returns the stored array itself, so changes made by the caller alter the stage data; an
		// index outside 0..suuStage-1 throws.
		return stageData[stageNo];
	}

	// 指定したステージにある果物を取得（種類）
	public int[] getFruitsNo( int stageNo ) {
		return fruitsNo[ stageNo ];
	}

	// 指定したステージにある果物の矩形取得
	public Rect2d[] getFruits( int stageNo ) {
		return fruits[stageNo];
	}

	// 指定したステージに配置されたキャラ取得（種類）
	public int[] getCharNo( int stageNo ) {
		return charNo[ stageNo ];
	}

	// 指定したステージに配置されたキャラ座標(X)
	public int[] getCharX( int stageNo ) {
		return charX[ stageNo ];
	}

	// 指定したステージに配置されたキャラ座標(Y)
	public int[] getCharY( int stageNo ) {
		return charY[ stageNo ];
	}
}
