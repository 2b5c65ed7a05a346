/*
 * Drives whole games through Play: the title over the shipped stage file, keyboard and pointer
 * control, goal bonuses and the next stage, running out of lives, pause, music toggling and the
 * ending. Each test checks Game's fields and the lines Play captures from standard output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The game's own flow, run through Game as AppletViewer starts it. */
public class GameFlowTest
{
	/**
	 * Eight columns of open space over a wall row, wide enough to run along.
	 */
	static final String[] FLOOR = { "........", "........", "........", "########" };
	/**
	 * One leaf over a goal row, so landing clears the stage with every leaf taken.
	 */
	static final String[] GOAL = { "....", "L...", "....", "GGGG", "####" };
	/**
	 * Nothing but a deadly floor, so every life is lost.
	 */
	static final String[] DEADLY = { "....", "....", "^^^^" };

	@Test
	public void startsOnTheTitleOverTheShippedStages() throws Exception
	{
		try( Play p = new Play( null, "bgm=1" ) )
		{
			// A null stage file keeps the shipped one, which holds five stages.
			assertEquals( 5, p.game.stageData.getSuuStage() );
			assertTrue( p.game.soundOn );
			assertTrue( p.out().contains( "/bgm/bgmTitle.html bgm" ) );
		}
	}

	@Test
	public void spaceStartsWithTheKeyboardAndCutsReadyShort() throws Exception
	{
		try( Play p = new Play( Play.stages( FLOOR ) ) )
		{
			p.tap( ' ' );
			p.waitFor( () -> p.game.mode == Game.MODE_STAGE_START );
			// Pushing the stage-start counter far ahead lets the second space press end the ready
			// wait.
			p.game.ctrStage = 1 << 30;
			p.tap( ' ' );
			p.waitFor( () -> p.game.mode == Game.MODE_GAME );
			// the arrow puts the pointer at the right edge, and the player runs to it
			int x = p.game.player.x;
			p.key( java.awt.Event.RIGHT, true );
			p.waitFor( () -> p.game.player.x > x + 32 );
		}
	}

	@Test
	public void aGoalWithEveryLeafGivesBothBonusesAndTheNextStage() throws Exception
	{
		try( Play p = new Play( Play.stages( GOAL, FLOOR ), "bgm=1" ) )
		{
			p.click( () -> p.game.mode != Game.MODE_TITLE );
			p.waitFor( () -> p.game.mode == Game.MODE_STAGE_END );
			assertEquals( 1, p.game.cntLeaf );
			// time bonus (1000 ticks less those played, ten points each) plus the perfect bonus
			assertTrue( p.game.score > 10000 && p.game.score <= 20000 && p.game.score % 10 == 0 );
			p.waitFor( () -> p.out().contains( "/bgm/bgmStage2.html bgm" ) );
			assertEquals( 2, p.game.stage );
		}
	}

	@Test
	public void theStatueFallsAndTurnsBackAndThePlayerGlidesAndJumps() throws Exception
	{
		try( Play p = new Play( Play.stages( new String[] { "....", "....", "....", "....", "....", "####" } ) ) )
		{
			Player pl = p.game.player;
			p.click( () -> p.game.mode == Game.MODE_STAGE_START );
			// Pointer at the top centre, above the falling player.
			p.point( Game.width / 2, 0 );
			p.waitFor( () -> p.game.mode == Game.MODE_GAME && pl.y > 30 );
			assertEquals( 2, pl.Yspeed );	// the pointer above: a glide
			p.click( () -> pl.zizou() );
			// A Yspeed above the glide's 2 shows the statue falling freely.
			p.waitFor( () -> pl.Yspeed > 2 );	// the statue falls
			p.click( () -> !pl.zizou() );
			p.waitFor( () -> pl.movingMode == Player.MODE_JUMP || pl.movingMode == Player.MODE_CHAKUCHI );
			// standing with the pointer above: a jump
			p.waitFor( () -> pl.movingMode == Player.MODE_JUMP && pl.Yspeed < 0 );
		}
	}

	@Test
	public void threeMissesEndTheGameAndALowScoreGoesToTheTitle() throws Exception
	{
		try( Play p = new Play( Play.stages( DEADLY ) ) )
		{
			p.click( () -> p.game.mode != Game.MODE_TITLE );
			// Waits on each step in turn: a miss back to stage start, then the last life lost,
			// game over and the title.
			p.waitFor( () -> p.game.left == 1 && p.game.mode == Game.MODE_STAGE_START );
			p.waitFor( () -> p.game.left == 0 );
			p.waitFor( () -> p.game.mode == Game.MODE_GAMEOVER );
			p.waitFor( () -> p.game.mode == Game.MODE_TITLE );
		}
	}

	@Test
	public void pStopsAndStartsPlayAndEInThePauseGoesToTheTitle() throws Exception
	{
		try( Play p = new Play( Play.stages( FLOOR ) ) )
		{
			p.click( () -> p.game.mode == Game.MODE_STAGE_START );
			p.waitFor( () -> p.game.mode == Game.MODE_GAME );
			p.tap( 'p' );
			assertTrue( p.game.pause );
			int y = p.game.player.y;
			// With the game paused, 100 ms of frames leave the player where it was.
			Thread.sleep( 100 );
			assertEquals( y, p.game.player.y );
			p.tap( 'p' );
			assertFalse( p.game.pause );
			p.tap( 'p' );
			p.tap( 'e' );
			p.waitFor( () -> p.game.mode == Game.MODE_TITLE );
		}
	}

	@Test
	public void sTurnsTheMusicOffAndOnOnlyWithBgm() throws Exception
	{
		try( Play p = new Play( Play.stages( FLOOR ), "bgm=1" ) )
		{
			p.tap( 's' );
			assertFalse( p.game.soundOn );
			assertTrue( p.out().contains( "/bgm/silent.html bgm" ) );
			p.tap( 's' );
			assertTrue( p.game.soundOn );
			// Once at start-up and once when sound comes back on.
			assertEquals( 2, Play.count( p.out(), "/bgm/bgmTitle.html bgm" ) );
		}
		try( Play p = new Play( Play.stages( FLOOR ) ) )
		{
			p.tap( 's' );
			p.tap( 's' );
			assertFalse( p.game.soundOn );
			// Without the bgm param, s does not turn sound on and no music page is named.
			assertFalse( p.out().contains( "/bgm/" ) );
		}
	}

	@Test
	public void theLastStageLeadsToTheEndingAndAClickSkipsItsWait() throws Exception
	{
		try( Play p = new Play( Play.stages( GOAL ), "score=100000" ) )
		{
			p.click( () -> p.game.mode != Game.MODE_TITLE );
			p.waitFor( () -> p.out().contains( "/PQEkashi.html ending" ) );
			assertEquals( Game.MODE_ENDING, p.game.mode );
			// Sets the ending's private wait counter far ahead by reflection so that the click is
			// accepted at once.
			Play.field( p.game.ending, "ctrEnd" ).setInt( p.game.ending, 1 << 30 );
			p.game.mouseDown( null, 0, 0 );	// one click: the ending keeps it until it reads it
			p.waitFor( () -> p.game.mode == Game.MODE_TITLE );
			// the title keeps the last game's score as HI-SCORE, and a new game starts from 0
			int hi = p.game.score;
			assertTrue( hi > 0 && p.game.hi_score == hi );
			p.click( () -> p.game.mode != Game.MODE_TITLE );
			assertEquals( 0, p.game.score );
			assertEquals( hi, p.game.hi_score );
		}
	}
}
