/*
 * Pools of characters, one array per kind, each registered with addItem before the pool is used.
 * init places a stage's characters by taking the first idle one of each kind, and skips a
 * placement when that pool is full or unregistered. update, paint and getAtariChar visit only
 * enabled members, while stopItems disables all of them.
 */
import java.applet.Applet;
import java.awt.Graphics;

////////////////////////////////////////
// キャラクタ管理（種類ごとに用意したキャラクタを使い回す）
////////////////////////////////////////

class CharManager
{
	private Game main;
	/**
	 * Indexed by kind number, so each kind used must be at most Game.KIND_ISHI; unregistered slots
	 * stay null and every loop skips them.
	 */
	private WorldChar[][] items = new WorldChar[ Game.KIND_ISHI +1 ][];	// 種類ごとのキャラクタ

	// コンストラクタ
	CharManager( Applet g )
	{
		main = (Game) g;
	}

	// 種類kindのキャラクタを登録
	public void addItem( WorldChar[] items, int kind )
	{
		this.items[kind] = items;
	}

	// ステージに配置されたキャラクタを開始
	public void init( int[] charNo, int[] charX, int[] charY )
	{
		for ( int i=0 ; i<charNo.length ; i++ )
		{
			WorldChar c = getStartItem( charNo[i] );
			if ( c != null )
			{
				c.init( charX[i], charY[i] );
				c.start();
			}
		}
	}

	public void stopItems()
	{
		for ( int k=0 ; k<items.length ; k++ )
			for ( int i=0 ; items[k] != null && i<items[k].length ; i++ )
				items[k][i].stop();
	}

	public void update()
	{
		for ( int k=0 ; k<items.length ; k++ )
			for ( int i=0 ; items[k] != null && i<items[k].length ; i++ )
				if ( items[k][i].isEnabled() )
					items[k][i].update();
	}

	public void paint( Graphics g )
	{
		for ( int k=0 ; k<items.length ; k++ )
			for ( int i=0 ; items[k] != null && i<items[k].length ; i++ )
				if ( items[k][i].isEnabled() )
					items[k][i].paint( g );
	}

	// 使われていない種類kindのキャラクタ（全部使用中ならnull）
	public WorldChar getStartItem( int kind )
	{
		for ( int i=0 ; items[kind] != null && i<items[kind].length ; i++ )
			if ( !items[kind][i].isEnabled() )
				return items[kind][i];
		return null;
	}

	// cに当たった害のあるキャラクタ（キラキラともくもく以外）
	public WorldChar getAtariChar( Char c )
	{
		for ( int k=0 ; k<items.length ; k++ )
		{
			// Effects are skipped, so the first enabled overlapping character in kind order is
			// returned.
			if ( k == Game.KIND_KIRAKIRA || k == Game.KIND_MOKUMOKU )
				continue;
			for ( int i=0 ; items[k] != null && i<items[k].length ; i++ )
				if ( items[k][i].isEnabled() && items[k][i].atariHantei( c ) )
					return items[k][i];
		}
		return null;
	}
}
