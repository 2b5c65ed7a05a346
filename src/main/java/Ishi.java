/*
 * A stone that, on init, aims at the player's position and flies at SPEED_MAX. Each update spins
 * it and stops it when it leaves the paint clip, touches a player in zizou mode, or collides.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

public class Ishi extends PWorldChar
{
	protected static final int NX = 8;
	protected static final int NY = 8;
	protected static final int SPEED_MAX = 8;
	/**
	 * Added to angle every update; this is pi/6 radians, so the stone turns once every twelve
	 * updates.
	 */
	private static final double SPEED_ANGLE = 0.5235987755982988;

	Ishi( Polygon m, Color c, Applet g )
	{
		super( m, c, NX, NY, g );
	}

	public void init( int x, int y )
	{
		super.init( x, y );
		angle = angleToTarget( x, y, main.player.x, main.player.y );
		speed = SPEED_MAX;
		setXYSpeedByAngle();
	}

	public void update()
	{
		super.update();
		if( enabled )
		{
			angle += SPEED_ANGLE;
			if( !checkPaintClip() )
			{
				stop();
				return;
			}
			if( main.player.zizou() && main.player.atariHantei( this ) )
			{
				stop();
				return;
			}
			shoutotsuCheck();
			if( flgShoutotsu )
			{
				stop();
				return;
			}
			setPaintPos();
		}
	}
}
