/*
 * Steers the player toward a pointer position (xPos, yPos) through a state machine on movingMode,
 * with one update call per frame. Each update first turns the pointer into speed changes for the
 * current mode, then lets the superclass move the character, then runs that mode's post-move
 * checks. updateSub handles tiles, fruit, enemies and walls, and returns true once it has switched
 * to miss or goal. The floor is positioned around the player's fixed paint position, and splash
 * and smoke effects are taken from the shared item pool in main.cm.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Player extends IWorldChar
{
	protected static final int NX = 16;
	protected static final int NY = 24;
	protected static final int SPEED_MAX = 8;

	protected static final int SPEED_X_KASOKU = 1;
	protected static final int SPEED_X = 8;
	protected static final int SPEED_JUMP = 17;
	protected static final int SPEED_RAKKA = 16;

	private static final int CHOUSEI_FUNE = 4;

	private int muki;
	private static final int MUKI_HIDARI = 0;
	private static final int MUKI_MIGI = 1;
	private static final int MUKI_NAKA = 2;

	private int chakusuiY;
	private static final int SHIZUMI = 28;

	/**
	 * kyoriStop[i] is the distance covered while braking from speed i+1 to zero at one unit per
	 * frame; for example kyoriStop[2] = 3+2+1 = 6.
	 */
	protected int[] kyoriStop = new int[ SPEED_MAX ];

	protected int movingMode;
	protected static final int MODE_RAKKA = 1;
	protected static final int MODE_JUMP = 2;
	protected static final int MODE_CHAKUCHI = 3;
	protected static final int MODE_MISS = 4;
	protected static final int MODE_ZIZOU = 5;
	protected static final int MODE_GOAL = 6;
	protected static final int MODE_MIZU = 7;

	Player( Image[] img, int[] imt, int[] imw, Applet g )
	{
		super( img, imt, imw, NX, NY, g );
		for( int i = 0; i < SPEED_MAX; i++ )
		{
			kyoriStop[i] = 0;
			for( int j = i+1; j > 0; j-- )
			{
				kyoriStop[i] += j;
			}
		}
	}

	public void init()
	{
		super.init( 15, 15 );
		movingMode = MODE_RAKKA;
		SetWidthHeight();

		// Grows paintny by half its excess over ny; for example paintny 32 with ny 24 becomes 36.
		paintny += ( paintny - ny ) >> 1;
		paintx = main.width >> 1;
		painty = main.height >> 1;
		main.floor.setPaintPos( paintx, painty, x, y );

		CounterTable = 13;
		CounterWait = 1;
		muki = MUKI_MIGI;
	}

	private Color col = new Color( 255, 255, 255 );
	protected Char c;
	private Kirakira kira;
	private Mokumoku moku;

	public void paint( Graphics g )
	{
		super.paint( g );
	}

	public void update( int xPos, int yPos, boolean flgZizou )
	{
		if( enabled )
		{
			// Input phase: only the falling, jumping, landed and water modes steer from the
			// pointer. Miss and zizou only keep accelerating downward toward SPEED_RAKKA, and goal
			// takes no input.
			switch( movingMode )
			{
			case MODE_RAKKA:
			case MODE_JUMP:
				updateXspeed( xPos );
				updateYspeed( yPos );
				zizouOn( flgZizou );
				break;
			case MODE_CHAKUCHI:
				updateXspeed( xPos );
				zizouOn( flgZizou );
				break;
			case MODE_MISS:
				if( Yspeed < SPEED_RAKKA )
				{
					Yspeed++;
				}
				break;
			case MODE_ZIZOU:
				zizouOff( flgZizou );
				if( Yspeed < SPEED_RAKKA )
				{
					Yspeed++;
				}
				break;
			case MODE_MIZU:
				updateXspeed( xPos );
				break;
			}
		}
		super.update();
		// Post-move phase, run after the superclass has applied the speeds.
		if( !enabled ) return;
		switch( movingMode )
		{
		case MODE_RAKKA:
			if( updateSub() ) return;
			// 2: check below
			if( chakuchiCheck( 2 ) )
			{
				// Landed: vertical motion stops, and CounterTable is set to 0 when facing left or
				// 5 otherwise.
				Yspeed = 0;
				movingMode = MODE_CHAKUCHI;
				if( muki == MUKI_HIDARI )
				{
					CounterTable = 0;
					CounterWait = 1;
				}
				else
				{
					CounterTable = 5;
					CounterWait = 1;
				}
			}
			break;
		case MODE_JUMP:
			if( updateSub() ) return;
			// CounterWait is advanced only when it is already nonzero, so a zero value stays zero.
			if( CounterWait > 0 ) CounterWait++;
			// The jump ends when the player has risen to the pointer's height or the upward speed
			// has reached zero. Ending over water starts floating without a splash; otherwise the
			// player falls.
			if( this.painty <= yPos || Yspeed == 0 )
			{
				Yspeed = 0;
				// 5: water
				if( main.floor.getFloorChar( x ,y ) == 5 )
				{
					startChakusui( false );
				}
				else
				{
					movingMode = MODE_RAKKA;
				}
			}
			break;
		case MODE_CHAKUCHI:
			if( updateSub() ) return;
			if( !chakuchiCheck( 2 ) )
			{
				movingMode = MODE_RAKKA;
				setJumpImage();
				break;
			}
			// A pointer more than half a body height above the player starts a jump; MODE_MIZU
			// uses the same test.
			if( yPos < this.painty - ( ny >> 1 ) )
			{
				startJump();
			}
			break;
		case MODE_MISS:
			setPaintPos();
			// After a miss the player keeps falling and is stopped once it is a full paint height
			// below the bottom edge.
			if( painty > main.height + paintny )
			{
				stop();
			}
			break;
		case MODE_ZIZOU:
			if( updateSub() ) return;
			break;
		case MODE_GOAL:
			if( main.floor.updateGoal() )
			{
				main.endStage();
			}
			break;
		case MODE_MIZU:
			if( updateSub() ) return;
			if( CounterWait > 0 ) CounterWait++;
			// Away from a jump, the player sinks at the Yspeed of 2 set by startChakusui, and a
			// miss follows once it is more than SHIZUMI below chakusuiY.
			if( yPos < this.painty - ( ny >> 1 ) )
			{
				startJump();
			}
			else if( y - chakusuiY > SHIZUMI )
			{
				startMiss();
			}
			break;
		}
	}
	private void setJumpImage()
	{
		if( muki == MUKI_HIDARI )
		{
			CounterTable = 10;
			CounterWait = 1;
		}
		else
		{
			CounterTable = 13;
			CounterWait = 1;
		}
	}

	/**
	 * Returns true only when a deadly tile, the goal or an enemy hit has changed the mode, so the
	 * caller must skip its own checks. A water tile starts floating only from falling or zizou
	 * mode and does not return early.
	 */
	protected boolean updateSub()
	{
		shoutotsuCheck();
		if( flgShoutotsu )
		{
		}
		main.floor.procFruits( this );
		switch( main.floor.getFloorChar( x, y ) )
		{
		case 3:	// deadly tile
			startMiss();
			return true;
		case 4:	// goal
			startGoal();
			return true;
		case 5:	// water
			if( ( movingMode == MODE_RAKKA )||( movingMode == MODE_ZIZOU ) )
			{
				startChakusui();
			}
		}
		// Touching any enemy is a miss, except in zizou mode, where that enemy is stopped with
		// smoke and a sound instead.
		c = main.cm.getAtariChar( this );
		if( c != null )
		{
			if( movingMode != MODE_ZIZOU )
			{
				startMiss();
				return true;
			}
			else
			{
				kemuri( c.x, c.y, 2 );
				main.soundPlay( 3 );
				c.stop();
			}
		}
		// 0: above, 1: right, 3: left
		if( Yspeed < 0 && chakuchiCheck( 0 ) )
		{
			// Speed is cancelled only toward a blocked side, so moving away from a wall still
			// works.
			Yspeed = 0;
		}
		if( Xspeed > 0 && chakuchiCheck( 1 ) )
		{
			Xspeed = 0;
		}
		else if( Xspeed < 0 && chakuchiCheck( 3 ) )
		{
			Xspeed = 0;
		}
		if( movingMode == MODE_MIZU )
		{
			// In water the world x handed to the floor is offset by CHOUSEI_FUNE.
			main.floor.setPaintPos( paintx, painty, x - CHOUSEI_FUNE, y );
		}
		else
		{
			main.floor.setPaintPos( paintx, painty, x, y );
		}
		return false;
	}

	protected void startMiss()
	{
		Xspeed = 0;
		// A small upward hop of 5 before falling; MODE_MISS then adds 1 per frame up to
		// SPEED_RAKKA.
		Yspeed = -5;
		CounterTable = 19;
		CounterWait = 0;
		main.soundPlay( 1 );
		movingMode = MODE_MISS;
	}
	
	protected void startGoal()
	{
		Xspeed = 0;
		Yspeed = 0;
		hide();
		movingMode = MODE_GOAL;
	}

	private void startJump()
	{
		Yspeed = -SPEED_JUMP;
		movingMode = MODE_JUMP;
		setJumpImage();
	}
	protected void startChakusui()
	{
		startChakusui( true );
	}
	protected void startChakusui( boolean flgShibuki )
	{
		Yspeed = 2;
		// The surface line is half a body height above the henkanW2R result for the player's
		// position.
		wpos.set( x, y );
		main.floor.henkanW2R( wpos );
		chakusuiY = wpos.y - ( ny >> 1 );
		// With a splash, the player snaps to that line and a blue sparkle starts there; when
		// coming from a jump, y is kept.
		if( flgShibuki )
		{
			y = chakusuiY;
			shibuki( x, y );
		}
		if( muki == MUKI_HIDARI )
		{
			CounterTable = 17;
		}
		else
		{
			CounterTable = 18;
		}
		CounterWait = 2;
		movingMode = MODE_MIZU;
	}

	protected void shibuki( int xPos, int yPos )
	{
		// Takes a pooled effect item and does nothing when none is free; kemuri works the same
		// way.
		kira = (Kirakira)( main.cm.getStartItem( Game.KIND_KIRAKIRA ) );
		if( kira != null )
		{
			kira.init( xPos, yPos, Color.blue );
			kira.start();
		}
	}

	protected void kemuri( int xPos, int yPos, int mode )
	{
		moku = (Mokumoku)( main.cm.getStartItem( Game.KIND_MOKUMOKU ) );
		if( moku != null )
		{
			moku.init( xPos, yPos, mode );
			moku.start();
		}
	}

	protected void zizouOn( boolean flgZizou )
	{
		if( flgZizou )
		{
			kemuri( x, y, 0 );
			main.soundPlay( 2 );
			CounterTable = 16;
			CounterWait = 0;
			Xspeed = 0;
			movingMode = MODE_ZIZOU;
		}
	}

	protected void zizouOff( boolean flgZizou )
	{
		if( flgZizou )
		{
			kemuri( x, y, 0 );
			main.soundPlay( 2 );
			CounterTable = 10;
			CounterWait = 1;
			movingMode = MODE_RAKKA;
		}
	}

	/**
	 * Half the width around paintx is a dead zone where speed decays by 1 toward zero. Outside it,
	 * speed grows by 1 toward the pointer up to SPEED_MAX, but drops by 1 once the gap beyond the
	 * dead zone is within kyoriStop for the current speed. For example, at Xspeed 3 with nx 16 and
	 * dx 14 the gap is 6 and kyoriStop[2] is 6, so the speed falls to 2.
	 */
	protected void updateXspeed( int xPos )
	{
		int dx = xPos - paintx;

		if( dx > nx >> 1 )
		{
			muki = MUKI_MIGI;
			if( Xspeed > 0 && kyoriStop[Xspeed-1] >= dx - ( nx >> 1 ) )
			{
				Xspeed--;
			}
			else if( Xspeed < SPEED_MAX )
			{
				Xspeed++;
			}
			// Moves left-facing CounterTable values to their right-facing pairs: 0–3 to 5, 17 to
			// 18, and 10–11 to 13.
			if( CounterTable >= 0 && CounterTable <= 3 )
			{
				CounterTable = 5;
				CounterWait = 1;
			}
			else if( CounterTable == 17 )
			{
				CounterTable = 18;
			}
			else if( CounterTable >= 10 && CounterTable <= 11 )
			{
				CounterTable = 13;
				CounterWait = 1;
			}
		}
		else if( dx < -( nx >> 1 ) )
		{
			muki = MUKI_HIDARI;
			if( Xspeed < 0 && kyoriStop[-Xspeed-1] >= -dx - ( nx >> 1 ) )
			{
				Xspeed++;
			}
			else if( Xspeed > -SPEED_MAX )
			{
				Xspeed--;
			}
			// Mirror of the right-hand swap: 5–8 to 0, 18 to 17, and 13–14 to 10.
			if( CounterTable >= 5 && CounterTable <= 8 )
			{
				CounterTable = 0;
				CounterWait = 1;
			}
			else if( CounterTable == 18 )
			{
				CounterTable = 17;
			}
			else if( CounterTable >= 13 && CounterTable <= 14 )
			{
				CounterTable = 10;
				CounterWait = 1;
			}
		}
		else
		{
			if( Xspeed > 0 )
			{
				Xspeed--;
			}
			else if( Xspeed < 0 )
			{
				Xspeed++;
			}
			if( CounterWait > 0 && CounterTable <= 8 )
			{
				CounterWait++;
			}
		}
	}

	protected void updateYspeed( int yPos )
	{
		// While the pointer is above the player, falling is capped at 2 per frame; otherwise
		// gravity adds 1 up to SPEED_RAKKA.
		if( yPos < this.painty - ( ny >> 1 ) )
		{
			if( Yspeed < 2 )
			{
				Yspeed++;
			}
			else
			{
				Yspeed = 2;
			}
		}
		else
		{
			if( Yspeed < SPEED_RAKKA )
			{
				Yspeed++;
			}
			if( CounterWait > 0 ) CounterWait++;
		}
	}

	protected void freeMove( int destX, int destY )
	{
		// Adds a vector toward the destination to the current speed, then caps the magnitude at
		// SPEED_MAX while keeping the direction.
		wpos.set( getXYSpeedByAngle(
			angleToTarget( paintx, painty, destX, destY ),
			speedToTarget( paintx, painty, destX, destY ) ) );
		Xspeed += wpos.x;
		Yspeed += wpos.y;
		angle = angleOfVector( Xspeed, Yspeed );
		speed = speedOfVector( Xspeed, Yspeed );
		if( speed > SPEED_MAX )
		{
			speed = SPEED_MAX;
			setXYSpeedByAngle();
		}
	}
	protected void cursorMove( int xPos, int yPos )
	{
		// The speed becomes the whole offset, so one move reaches the point.
		Xspeed = xPos - paintx;
		Yspeed = yPos - painty;
	}

	public boolean zizou()
	{
		return( movingMode == MODE_ZIZOU );
	}
}
