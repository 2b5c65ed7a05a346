/*
 * Builds a colour whose flagged components equal the level and whose others come from setCols in
 * r, g, b order: flags (false, true, false), cols (10, 20) and level 200 give (10, 200, 20).
 */
import java.awt.Color;

////////////////////////////////
// グラデーションの色（指定した色成分がレベルに従う）
////////////////////////////////

class GradColor
{
	private boolean[] flg;		// r,g,bがレベルに従うかどうか
	private int[] cols = new int[ 2 ];	// 従わない成分の値（r,g,bの順）

	public GradColor( boolean r, boolean g, boolean b )
	{
		flg = new boolean[] { r, g, b };
	}

	public void setCols( int c1, int c2 )
	{
		cols[0] = c1;
		cols[1] = c2;
	}

	// level : 0-255
	public Color getColor( int level )
	{
		int[] c = new int[ 3 ];
		int n = 0;
		for ( int i=0 ; i<3 ; i++ )
			c[i] = flg[i] ? level : cols[ n++ ];
		return new Color( c[0], c[1], c[2] );
	}
}
