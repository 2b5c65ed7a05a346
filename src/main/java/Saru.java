/*
 * A monkey that clings to a tile beside it, climbs toward the player's height and throws its own
 * pooled stone at the player.
 */
import java.applet.Applet;
import java.awt.Image;

public class Saru extends IWorldChar
{
	protected static final int NX = 16;
	protected static final int NY = 16;
	protected static final int SPEED_MAX = 4;

	private int muki;
	private static final int MUKI_UE = 0;
	private static final int MUKI_SHITA = 1;

	private int sayuu;
	private static final int HIDARI = 0;
	private static final int MIGI = 1;

	private Ishi ishi = null;

	Saru( Image[] img, int[] imt, int[] imw, Applet g )
	{
		super( img, imt, imw, NX, NY, g );
	}
	public void init( int x, int y )
	{
		super.init( x, y );
		SetWidthHeight();
		// Tile 1 found 30 px to the left decides which side the monkey hangs on, and x shifts
		// about half a width toward that side.
		muki = MUKI_UE;
		// 1: tile the monkey clings to
		if( main.floor.getFloorChar( x - 30, y ) == 1 )
		{
			sayuu = HIDARI;
			CounterTable = 0;
			this.x -= ( nx >> 1 ) - 1;
		}
		else
		{
			sayuu = MIGI;
			CounterTable = 3;
			this.x += ( nx >> 1 ) - 2;
		}
		setPaintPos();
		// One stone is reserved and parked off screen, and every later throw reuses it.
		ishi = (Ishi)( main.cm.getStartItem( Game.KIND_ISHI ) );
		ishi.init( -1000, -1000 );
		ishi.start();
	}
	public void update()
	{
		super.update();

		if( enabled )
		{
			// About one frame in ten, a throw happens only if the player is visible and not in
			// zizou mode, the last stone is finished, and the player is more than a width away on
			// the side facing away from the wall.
			if( Math.random() > 0.9
				&&( main.player.isVisible() ) && ( !main.player.zizou() )
				&&( ishi != null ) && ( !ishi.isEnabled() )
				&&( ( ( ( main.player.x < x - nx ) && ( sayuu == MIGI ) )
				||( ( main.player.x > x + nx ) && ( sayuu == HIDARI ) ) ) ) )
			{
				ishi.init( x, y );
				ishi.start();
			}
			// While the player is hidden, the direction flips every frame.
			if( !main.player.isVisible() )
			{
				if( muki == MUKI_UE )
				{
					muki = MUKI_SHITA;
				}
				else
				{
					muki = MUKI_UE;
				}
			}
			else
			{
				if( main.player.y < y )
				{
					muki = MUKI_UE;
				}
				else
				{
					muki = MUKI_SHITA;
				}
			}
			if( muki == MUKI_UE )
			{
				if( Yspeed > -SPEED_MAX )
				{
					Yspeed--;
				}
			}
			else
			{
				if( Yspeed < SPEED_MAX )
				{
					Yspeed++;
				}
			}
			// When a player in zizou mode touches the monkey, the step is undone and reversed.
			// Otherwise the monkey reverses whenever its next y would leave tile 1, 30 px toward
			// the wall.
			if( main.player.zizou()	&& main.player.atariHantei( this ) )
			{
				y -= Yspeed;
				Yspeed = -Yspeed;
			}
			else
			{
				shoutotsuCheck();
				int dx = 30;
				if( sayuu == HIDARI )
				{
					dx = -dx;
				}
				if( main.floor.getFloorChar( x + dx, y + Yspeed ) != 1 )
				{
					Yspeed = -Yspeed;
				}
			}
			setPaintPos();
		}
	}
}
