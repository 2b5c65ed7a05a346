/*
 * Runs a stage-based action game as an applet, driven by one loop thread. init reads applet
 * parameters, lays out the score bar, loads polygon and stage data from text files beside the code
 * and builds the screen and character helpers. start launches run, which loads the images, creates
 * the character pools and then steps a state machine on the mode field once per frame: title,
 * stage start, play, stage end, next stage or ending, and game over to name entry or title. Each
 * frame updates the current mode, draws into an offscreen image and copies it to the screen. AWT
 * event handlers only record keys, mouse position and clicks in fields that the loop reads and
 * clears.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Date;

public class Game extends Applet implements Runnable {
	/**
	 * Page names for background music. playBgm uses the stage number as the index, so stage 1
	 * plays index 1. The last entry is the page that pauseBgm and stopBgm load.
	 */
	private static final String[] URL_BGM = {
		"bgmTitle", "bgmStage1", "bgmStage2", "bgmStage3", "bgmStage4", "bgmStage5",
		"silent"
	};

	/**
	 * Filled by initBgm. An entry stays null if building its URL fails, and playBgm and pauseBgm
	 * skip null entries.
	 */
	private static URL[] urlBgm = new URL[URL_BGM.length];

	//アニメーションを行うスレッド
	Thread animation = null;
	MediaTracker mt = null;

	//ダブルバッファリング用のオブジェクト
	Graphics offscreen;
	Image offImage;

	//言語
	public int lang;
	//スコア
	int score;
	//最高得点
	int hi_score;
	//残機の数
	int left;
	//ステージ
	int stage = 0;
	//コンティニューした回数
	int cntContinue;
	//木の実の数
	int cntLeaf;
	//木の実の残数
	int cntLeftLeaf;

	//画面を表示するカウンタ
	int ctrStage;
	/**
	 * Frames counted down on the READY and GAME OVER messages. endStage uses twice this, plus one
	 * more round for a perfect bonus. At the default 50 ms frame that is about 1.5 s per round.
	 */
	static final int MAX_CTRSTAGE = 30;
	/////////////////////////
	//制限時間の現在数
	private long playTime;
	//開始時の制限時間
	private long maxTime;
	/**
	 * Time limit in frames: maxTime = MAX_TIME + STAGE_TIME * (stage - 1), so stage 3 allows 1000
	 * + 200 = 1200 frames.
	 */
	private static final int MAX_TIME = 1000;
	private static final int STAGE_TIME = 100;
	//STAGEクリアのボーナス
	private int bonus;
	//パーフェクトボーナス
	private boolean perfect;
	private static final int BONUS_PERFECT = 10000;
	//一つ前のステージの残機
	private int svLeft;
	/////////////////////////////// 表示位置の設定
	int xScore1;
	int xScore2;
	int xScore3;
	int xScore4;
	int yScore;
	int xLeft1;
	int xLeft2;
	int xStage1;
	int xStage2;
	private int xBonus1;
	private int xBonus2;
	private int xHappa1;
	private int xHappa2;
	private int yBonus;
	/////////////////////////////// モードの設定
	//現在の状態
	int mode = -1;
	//モードの種類
	static final int MODE_TITLE = 0;
	static final int MODE_GAME = 5;
	static final int MODE_ENDING = 9;
	static final int MODE_READY = -1;
	static final int MODE_STAGE_START = 10;
	static final int MODE_STAGE_END = 11;
	static final int MODE_GAMEOVER = 99;
	/////////////////////////////// イメージデータを読み込んでいるかどうかのフラグ
	boolean loadedImage = false;
	boolean loadedSound = false;
	boolean flgLoadError = false;
	/////////////////////////////// フォント関連の設定
	static FontMetrics smallFm;
	static FontMetrics mediumFm;
	static FontMetrics bigFm;
	static FontMetrics titleFm;
	static Font smallFont = new Font("Courier", Font.BOLD, 14);
	static Font mediumFont = new Font("Courier", Font.BOLD, 17);
	static Font bigFont = new Font("Courier", Font.BOLD, 20);
	static Font titleFont = new Font("Courier", Font.BOLD, 70);
	//色
	static Color col_darkGreen;
	static Color col_lightGreen;
	static Color col_darkRed;
	static Color col_lightRed;
	static Color col_darkBlue;
	static Color col_blue;
	static Color col_lightBlue;
	static Color colBack = new Color(188, 188, 255);

	static GradColor gcol_white;
	/////////////////////////////// サウンド関連の設定
	//音に関する変数
	boolean soundOn = false;
	/**
	 * soundPlay and soundStop skip null slots, so missing clips are ignored.
	 */
	AudioClip[] se = new AudioClip[4];
	//共通のポーズ画面の変数
	boolean pause = false;

	/////////////////////////////// タイトルに関する変数
	//文字列
	static final String strScore = "SCORE ";
	static final String strLeft = "LEFT ";
	static final String strStage = "STAGE ";
	static final String strReady = " READY ";
	static final String strClear = " CLEAR! ";
	static final String strBonus = "TIME BONUS ";
	static final String strPerfect = "PERFECT BONUS ";

	static final String strGameover = " GAME OVER ";
	static final String strHappa = "LEAF ";
	static final String STR_HISCORE = "HI-SCORE ";
	static final String STR_PAUSE = "PAUSE";
	static final String STR_SOUNDON = "Sound:on  ";
	static final String STR_SOUNDOFF = "Sound:off ";

	private RittaiMoji rmMsg = new RittaiMoji();
	private RittaiMoji rmBonus = new RittaiMoji();
	private RittaiMoji rmPerfect = new RittaiMoji();

	/////////////////////////////// ゲーム設定値
	//待ち時間
	long WAIT_TIME;
	//スコア登録が可能になるスコア
	long LIMIT_SCORE;

	/////////////////////////////// クラスの参照
	Title title;
	Ending ending;
	ScoreList sl;
	Player player;
	Floor floor;
	CharManager cm;
	StageData stageData;
	/////////// Test
	Polygon polyTest;
	/////////////////////////////// プレイヤーキャラに関するデータ
	//プレイヤーの種類
	static final int KIND_PLAYER = 0;
	//プレイヤーの表示数
	static final int SUU_PLAYER = 1;
	//プレイヤーのイメージの枚数
	static final int SUU_IMAGE_PLAYER = 12;
	//プレイヤーの画像
	Image[] playerImage = new Image[SUU_IMAGE_PLAYER];
	//プレイヤーの画像データ
	int[] playerTable = { 0, 1, 0, 2, -4, 6, 7, 6, 8, -4, 3, 0, -2, 9, 6, -2, 4, 5, 11, 10 };
	int[] playerWait = { 2, 2, 2, 2, -4, 2, 2, 2, 2, -4, 2, 2, -2, 2, 2, -2, 0, 0, 0, 0 };
	/////////////////////////////// エネミー(炎)に関するデータ
	//エネミー1の種類(炎)
	static final int KIND_ENEMY1 = 1;
	//エネミー1の表示数(炎)
	static final int SUU_ENEMY1 = 8;
	//エネミー1のイメージの枚数(炎)
	static final int SUU_IMAGE_ENEMY1 = 2;
	//エネミー1の画像(炎)
	Image[] enemy1Image = new Image[SUU_IMAGE_ENEMY1];
	//エネミー1の画像データ
	int[] enemy1Table = { 0, 1 };
	int[] enemy1Wait = { 2, 2 };
	//エネミー1のインスタンス
	Enemy1[] enemy1 = new Enemy1[SUU_ENEMY1];
	/////////////////////////////// 狐
	//狐の種類
	static final int KIND_FOX = 2;
	//狐の表示数
	static final int SUU_FOX = 8;
	//狐のイメージの枚数
	static final int SUU_IMAGE_FOX = 4;
	//狐の画像
	Image[] foxImage = new Image[SUU_IMAGE_FOX];
	//狐の画像データ
	int[] foxTable = { 0, 1, -2, 2, 3, -2 };
	int[] foxWait = { 2, 2, -2, 2, 2, -2 };
	//狐のインスタンス
	Fox[] fox = new Fox[SUU_FOX];

	static final int KIND_BEAVER = 3;
	static final int SUU_BEAVER = 8;
	static final int SUU_IMAGE_BEAVER = 4;
	Image[] beaverImage = new Image[SUU_IMAGE_BEAVER];
	int[] beaverTable = { 0, 1, -2, 2, 3, -2 };
	int[] beaverWait = { 2, 2, -2, 2, 2, -2 };
	Beaver[] beaver = new Beaver[SUU_BEAVER];

	static final int KIND_SARU = 4;
	static final int SUU_SARU = 10;
	static final int SUU_IMAGE_SARU = 4;
	Image[] saruImage = new Image[SUU_IMAGE_SARU];
	int[] saruTable = { 2, 3, -2, 0, 1, -2 };
	int[] saruWait = { 2, 2, -2, 2, 2, -2 };
	Saru[] saru = new Saru[SUU_SARU];
	/////////////////////////////// 木の実
	//木の実のイメージの枚数
	static final int SUU_IMAGE_FRUITS = 4;
	//木の実の画像
	Image[] fruitsImage = new Image[SUU_IMAGE_FRUITS];
	//木の実の画像データ
	int[] fruitsTable = { 0, 1, 2, 3 };
	int[] fruitsWait = { 4, 4, 4, 4 };

	/**
	 * Read as the first polygon in polygon.txt. polyIshi is read right after it from the same
	 * stream.
	 */
	Polygon polyHariyama;


	/////////////////////////////// エフェクトキャラ関連
	static final int KIND_KIRAKIRA = 5;
	static final int SUU_KIRAKIRA = 10;
	Kirakira[] kirakira = new Kirakira[SUU_KIRAKIRA];

	static final int KIND_MOKUMOKU = 6;
	static final int SUU_MOKUMOKU = 8;
	Mokumoku[] mokumoku = new Mokumoku[SUU_MOKUMOKU];
	private Polygon polyIshi;
	public static final int KIND_ISHI = 7;
	private static final int SUU_ISHI = 10;
	private Ishi[] ishi = new Ishi[SUU_ISHI];
	/////////////////////////////// プログラム上で使用するデータ
	//描画領域の幅
	static int width;
	//描画領域の高さ
	static int height;
	/*マウスカーソルを触れた箇所のX座標*/
	private int mouseX;
	/*マウスカーソルを触れた箇所のY座標*/
	private int mouseY;

	public void init() {
		mode = MODE_READY;
		showStatus("NOW LOADING ...");
		score = 0;
		hi_score = 0;

		//待ち時間
		String paramWait = getParameter("wait");
		// Integer.valueOf throws on a missing (null) or non-numeric parameter. Each try block here
		// then falls back to its default.
		try {
			WAIT_TIME = Integer.valueOf(paramWait).intValue();
		} catch (Exception e) {
			WAIT_TIME = 50;
		}

		// スコア登録が可能になるスコア
		String paramScore = getParameter("score");
		try {
			LIMIT_SCORE = Integer.valueOf(paramScore).intValue();
		} catch (Exception e) {
			LIMIT_SCORE = 1;
		}

		//言語
		String paramLang = getParameter("lang");
		try {
			lang = Integer.valueOf(paramLang).intValue();
		} catch (Exception e) {
			lang = 0;
		}

		/*エンディングの設定*/
		String paramEnding = getParameter("ending");
		// Used as a page name: ".html" is appended when the Ending is built.
		if (paramEnding == null) {
			paramEnding = "PQEkashi";
		}


		//ＢＧＭ
		String paramBgm = getParameter("bgm");
		// Music is enabled only when the parameter is exactly "1", and enabling it also turns
		// sound on at startup.
		if ((paramBgm == null) || (paramBgm.equals("1") == false)) {
			bgmOn = false;
		} else {
			bgmOn = true;
		}
		if (bgmOn) {
			soundOn = true;
		}


		width = bounds().width;
		height = bounds().height;

		offImage = createImage(width, height);
		offscreen = offImage.getGraphics();


		//フォント
		smallFm = getFontMetrics(smallFont);
		mediumFm = getFontMetrics(mediumFont);
		bigFm = getFontMetrics(bigFont);
		titleFm = getFontMetrics(titleFont);

		// スコア表示
		xScore1 = 16;
		xScore2 = xScore1 + smallFm.stringWidth(strScore);
		xScore3 = width >> 1;
		xScore4 = xScore3 + smallFm.stringWidth(STR_HISCORE);
		yScore = bigFm.getHeight();
		// 残機数とステージ
		xLeft1 = width >> 1;
		xLeft2 = xLeft1 + smallFm.stringWidth(strLeft);
		// Leaves room for a two-digit value in the big font plus a 16-pixel right margin, with the
		// label placed just before it.
		xStage2 = width - bigFm.stringWidth("00") - 16;
		xStage1 = xStage2 - smallFm.stringWidth(strStage);
		// ボーナス
		xBonus1 = 16;
		xBonus2 = xBonus1 + smallFm.stringWidth(strBonus);
		xHappa2 = width - bigFm.stringWidth("00") - 16;
		xHappa1 = xHappa2 - smallFm.stringWidth(strHappa);
		// The bonus and leaf counters share a bottom row, one small-font line above the lower
		// edge.
		yBonus = height - smallFm.getHeight();

		//色
		col_darkGreen = new Color(0, 160, 0);
		col_lightGreen = new Color(192, 255, 192);
		col_darkRed = new Color(192, 0, 0);
		col_lightRed = new Color(255, 192, 192);
		col_darkBlue = new Color(0, 0, 255);
		col_blue = new Color(96, 96, 255);
		col_lightBlue = new Color(192, 192, 255);

		gcol_white = new GradColor(true, true, true);
		gcol_white.setCols(75, 75);


		// Must run before setCharas, which gives polyIshi to each stone. readStage must run before
		// startTitle, which reads stageData.
		readPolygon();
		readStage();

		title = new Title(this);
		ending = new Ending(this, paramEnding + ".html");
		sl = new ScoreList(this);
		floor = new Floor(this);
		cm = new CharManager(this);

		initBgm();
		//自動的にキーボードからのインプットのあるコンポーネントとする
		requestFocus();

	}

	//キャラクターのデータの用意
	private void setCharas() {
		// Builds fixed pools of each character kind and registers each pool with cm under its kind
		// constant. run calls it only after the images have loaded, and before startTitle, which
		// stops the player.
		player = new Player(playerImage, playerTable, playerWait, this);

		for (int i = 0; i < SUU_ENEMY1; i++) {
			enemy1[i] = new Enemy1(enemy1Image, enemy1Table, enemy1Wait, this);
		}
		cm.addItem(enemy1, KIND_ENEMY1);

		for (int i = 0; i < SUU_FOX; i++) {
			fox[i] = new Fox(foxImage, foxTable, foxWait, this);

		}
		cm.addItem(fox, KIND_FOX);

		for (int i = 0; i < SUU_BEAVER; i++) {
			beaver[i] = new Beaver(beaverImage, beaverTable, beaverWait, this);
		}
		cm.addItem(beaver, KIND_BEAVER);

		for (int i = 0; i < SUU_SARU; i++) {
			saru[i] = new Saru(saruImage, saruTable, saruWait, this);
		}
		cm.addItem(saru, KIND_SARU);

		//キラキラデータの用意
		for (int i = 0; i < SUU_KIRAKIRA; i++) {
			kirakira[i] = new Kirakira(this, 24, 24);
		}
		cm.addItem(kirakira, KIND_KIRAKIRA);

		//もくもくデータの用意
		for (int i = 0; i < SUU_MOKUMOKU; i++) {
			mokumoku[i] = new Mokumoku(this, 24, 24);
		}
		cm.addItem(mokumoku, KIND_MOKUMOKU);
		
		for (int i = 0; i < SUU_ISHI; i++) {
			ishi[i] = new Ishi(polyIshi, Color.yellow, this);
		}
		cm.addItem(ishi, KIND_ISHI);
		
	}


	public void loadImages() {
		//すでにイメージを読み込み済み
		if (mt != null) {
			return;
		}

		mt = new MediaTracker(this);
		//プレイヤーキャラの画像の読み込み
		for (int i = 0; i < SUU_IMAGE_PLAYER; i++) {
			playerImage[i] = getImage(getCodeBase(), "resource/pon" + (i + 1) + ".gif");
			mt.addImage(playerImage[i], 0);
		}

		//木の実の読み込み
		for (int i = 0; i < SUU_IMAGE_FRUITS; i++) {
			fruitsImage[i] = getImage(getCodeBase(), "resource/happa" + (i + 1) + ".gif");
			mt.addImage(fruitsImage[i], 0);
		}
		// 炎
		for (int i = 0; i < SUU_IMAGE_ENEMY1; i++) {
			enemy1Image[i] = getImage(getCodeBase(), "resource/fire" + (i + 1) + ".gif");
			mt.addImage(enemy1Image[i], 0);
		}

		//キツネの読み込み
		for (int i = 0; i < SUU_IMAGE_FOX; i++) {
			foxImage[i] = getImage(getCodeBase(), "resource/kon" + (i + 1) + ".gif");
			mt.addImage(foxImage[i], 0);
		}
		//ビーバーの読み込み
		for (int i = 0; i < SUU_IMAGE_BEAVER; i++) {
			beaverImage[i] = getImage(getCodeBase(), "resource/same" + (i + 1) + ".gif");
			mt.addImage(beaverImage[i], 0);
		}
		//さるの読み込み
		for (int i = 0; i < SUU_IMAGE_SARU; i++) {
			saruImage[i] = getImage(getCodeBase(), "resource/saru" + (i + 1) + ".gif");
			mt.addImage(saruImage[i], 0);
		}

	}
	public void readStage() {
		// The stage file is read through StageData. A failure is only printed, and stageData keeps
		// its previous value.
		try (InputStream in = new URL(getCodeBase(), "stage1.txt").openStream()) {
			stageData = new StageData(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * ポリゴンデータをテキストファイルから読み込む
	 *
	 */
	public void readPolygon() {
		// Both polygons come from one stream in order, so the file must hold the hariyama shape
		// first and the stone shape second.
		try (InputStream in = new URL(getCodeBase(), "polygon.txt").openStream()) {
			polyHariyama = readPolygon(in);
			polyIshi = readPolygon(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * 頂点数を読み込み、その数だけx座標とy座標を交互に読み込む
	 * @param inputStream 読み込み元
	 * @return 読み込んだポリゴン
	 * @throws IOException
	 */
	protected static Polygon readPolygon(InputStream inputStream) throws IOException {
		StreamTokenizer in = new StreamTokenizer(inputStream);
		in.commentChar('#');
		in.nextToken();
		int count = (int) in.nval;

		Polygon poly = new Polygon(new int[count], new int[count], count);

		for (int i = 0; i < poly.npoints; i++) {
			in.nextToken();
			poly.xpoints[i] = (int) in.nval;
			in.nextToken();
			poly.ypoints[i] = (int) in.nval;
		}
		return poly;

	}

	public void loadSound() {
	}

	/*タイトル画面設定*/
	public void startTitle() {
		ending.StopEntry();
		floor.initStageNo();
		// Picks a random stage as the title backdrop: Math.random() * n lies in [0, n), so the
		// cast gives an index from 0 to n - 1.
		int randomStage = (int) (Math.random() * stageData.getSuuStage());
		floor.init(stageData.getStage(randomStage),
				stageData.getFruitsNo(randomStage),
				stageData.getFruits(randomStage), randomStage);

		player.stop();
		cm.stopItems();
		cm.init(stageData.getCharNo(randomStage),
				stageData.getCharX(randomStage),
				stageData.getCharY(randomStage));

		floor.initPaintPos();

		// mode switches only after the floor and characters are reset, and initKey drops any key
		// still held from play.
		title.Start();
		mode = MODE_TITLE;
		initKey();
	}

	/** 初期設定　ゲーム開始時に一回だけ呼ばれる */
	public void startGame() {

		requestFocus();
		stage = 1;
		cntLeaf = 0;
		cntContinue = 0;

		floor.initStageNo();
		startGameSub();
		svLeft = left;

	}
	/* コンティニュー設定 */
	public void continueGame() {
		cntContinue++;
		startGameSub();

	}
	private void startGameSub() {
		// Shared by new game and continue: score 0, two spare lives and no pause, then the current
		// stage is started.
		score = 0;
		left = 2;
		pause = false;
		startStage();

		initKey();

	}
	/*エンディング設定*/
	public void endGame() {
		// Music stops before the ending starts. Clicks then go to ending.susumu in run.
		mode = MODE_ENDING;

		stopBgm();
		//開始
		ending.Start();
		initMouse();
	}

	/** ステージ開始　ステージクリアしたり、ゲームオーバー以外の時に呼ばれる */
	public void startStage() {
		// stage is 1-based and stageData is 0-based, so stage 1 reads index 0.
		int iStage = stage - 1;

		/** 保持する情報のクリア */
		playTime = 0;
		maxTime = MAX_TIME + STAGE_TIME * iStage;

		initMouse();
		floor.init(stageData.getStage(iStage),
				stageData.getFruitsNo(iStage),
				stageData.getFruits(iStage),
				iStage);

		player.init();
		player.start();
		cm.stopItems();
		cm.init(stageData.getCharNo(iStage),
				stageData.getCharX(iStage),
				stageData.getCharY(iStage));

		// Snapshot of the fruit count for the bottom counter.
		cntLeftLeaf = floor.getSuuFruits();
		// Centres READY, then lifts it by half a title-font line.
		rmMsg.init(strReady, Color.red, titleFont, titleFm, width, height);
		rmMsg.setY(rmMsg.getY() - (titleFm.getHeight() >> 1));

		ctrStage = MAX_CTRSTAGE;
		mode = MODE_STAGE_START;
		playBgm(stage);

	}

	/** ステージクリア */
	public void endStage() {
		// The CLEAR message is raised a full title line so the bonus lines fit under it.
		rmMsg.init(strClear, Color.red, titleFont, titleFm, width, height, 1, 1);
		rmMsg.setY(rmMsg.getY() - titleFm.getHeight());

		ctrStage = MAX_CTRSTAGE * 2;
		mode = MODE_STAGE_END;

		// The time bonus is computed from the frames left at the moment of clearing and added at
		// once.
		bonus = getTimeBonus();
		score += bonus;
		rmBonus.init(strBonus + bonus, Color.red, bigFont, bigFm,
				width, height, 1, 1);

		// Perfect means no fruit remains on the floor and no life was lost since the previous
		// clear or game start.
		perfect = floor.getSuuFruits() == 0 && left == svLeft;

		if (perfect) {
			score += BONUS_PERFECT;

			rmPerfect.init(strPerfect + BONUS_PERFECT,
					Color.yellow, bigFont, bigFm, width, height, 1, 1);
			// Placed one big-font line below the time-bonus line. The extra MAX_CTRSTAGE gives 90
			// frames of display instead of 60.
			rmPerfect.setY(rmBonus.getY() + bigFm.getHeight());

			ctrStage += MAX_CTRSTAGE;
		}

		// Lives are saved here so the next stage's perfect check counts only its own losses.
		svLeft = left;
		if (score > hi_score) {
			hi_score = score;
		}
	}

	private int getTimeBonus() {
		// The cast applies before the multiply. For example, maxTime 1000 and playTime 400 give
		// 6000, and playTime 1100 gives -1000, which is clamped to 0. paintLeft also calls this
		// each frame as the live bonus counter.
		int b = (int) (maxTime - playTime) * 10;
		if (b < 0 || playTime < 0) {
			b = 0;
		}
		return b;
	}

	/** ゲームオーバー */
	public void gameOver() {
		// A shorter countdown than CLEAR. When it runs out, run chooses between name entry and the
		// title screen.
		rmMsg.init(strGameover, Color.blue, titleFont, titleFm, width, height);
		ctrStage = MAX_CTRSTAGE;
		mode = MODE_GAMEOVER;

		if (score > hi_score) {
			hi_score = score;
		}

	}
	/*マウスの動き*/
	public boolean mouseMove(Event evt, int x, int y) {

		// Only records the position. The loop reads it on its next frame, and keyToMouse may
		// overwrite it in keyboard mode.
		mouseX = x;
		mouseY = y;

		return true;
	}

	public boolean mouseDrag(Event evt, int x, int y) {
		return mouseMove(evt, x, y);
	}

	//マウスが押された
	private boolean flgClick = false;
	private boolean flgBtnDown = false;
	private int clickX;
	private int clickY;

	static final int SUU_KEY = 20;
	boolean svKeyPause;
	boolean svKeySound;

	/*クリック時の処理*/
	public boolean mouseDown(Event evt, int x, int y) {
		// Presses are ignored while paused, and returning false leaves the event unhandled.
		if (pause) {
			return false;
		}
		flgClick = true;
		flgBtnDown = true;
		clickX = x;
		clickY = y;

		return true;
	}

	public boolean mouseUp(Event evt, int x, int y) {
		if (pause) {
			return false;
		}
		flgBtnDown = false;
		return true;
	}
	/**
	 * Drops pending clicks so a click made during one screen does not act on the next.
	 */
	public void initMouse() {
		flgClick = false;
		flgBtnDown = false;
	}

	public boolean keyDown(Event evt, int key) {
		// In ending and game-over modes keys are not recorded and the event is reported unhandled.
		if (mode != MODE_ENDING && mode != MODE_GAMEOVER) {
			keyboardEvent(evt.key, true);
			return true;
		}
		return false;
	}

	public boolean keyUp(Event evt, int key) {
		if (mode != MODE_ENDING && mode != MODE_GAMEOVER) {
			keyboardEvent(evt.key, false);
			return true;
		}
		return false;
	}

	// 0:E 1:C 2:S(サウンド) 3:P(ポーズ) 4-7:カーソル上右下左 8-11:テンキー上右下左 12:スペース 13:Z
	boolean[] key = new boolean[SUU_KEY];
	private boolean svSpace;

	protected void initKey() {
		int i;
		for (i = 0; i < SUU_KEY; i++) {
			key[i] = false;
		}

		svKeyPause = false;
		svKeySound = false;

		// Clearing the previous-frame copies keeps a key that is still held across a mode change
		// from firing a release edge.
		svSpace = false;
	}

	protected void keyboardEvent(int keyId, boolean flg) {

		// Keys not listed are ignored. Letters map the same in either case, and the digit keys act
		// as a keypad.
		switch (keyId) {
		case 'e':
		case 'E':
			key[0] = flg;
			break;
		case 'c':
		case 'C':
			key[1] = flg;
			break;
		case 's':
		case 'S':
			key[2] = flg;
			break;
		case 'p':
		case 'P':
			key[3] = flg;
			break;


		case Event.UP:
			key[4] = flg;
			break;
		case Event.RIGHT:
			key[5] = flg;
			break;
		case Event.DOWN:
			key[6] = flg;
			break;
		case Event.LEFT:
			key[7] = flg;
			break;

		case '8':
			key[8] = flg;
			break;
		case '6':
			key[9] = flg;
			break;
		case '2':
			key[10] = flg;
			break;
		case '4':
			key[11] = flg;
			break;

		case ' ':
			key[12] = flg;
			break;
		case 'z':
		case 'Z':
			key[13] = flg;
			break;

		}
	}
	protected void handleKeyboard() {
		//サウンドのオンオフ
		if ((key[2] == false) && svKeySound) {
			if (!bgmOn) {
				soundOn = true;
			}
			if (soundOn) {
				soundOn = false;
				soundStop();
				pauseBgm();
			} else {
				soundOn = true;
				playBgm(svBgmNo);
			}
		}
		svKeySound = key[2];

		switch (mode) {
		case MODE_STAGE_START:
		case MODE_GAME:
		case MODE_STAGE_END:
			// ポーズ中のEキーでタイトルへ戻る
			if (key[0] && pause) {
				pause = false;
				startTitle();
				return;
			} else if (!key[3] && svKeyPause) {
				if (pause) {
					pause = false;
				} else {
					pause = true;
				}
			}
			svKeyPause = key[3];

			break;
		case MODE_TITLE:
		case MODE_ENDING:
			break;
		}

	}

	//キーボードを使うフラグ
	private boolean useKeyboard = false;

	//キーボードの入力からマウスのフラグを立たせる
	private void keyToMouse() {
		// In keyboard mode, keys replace the mouse: the pointer moves to an edge or the centre of
		// the screen. For example, up alone gives y 0, and up and down together give height / 2.
		if (!useKeyboard) {
			return;
		}

		int up = (key[4] || key[8]) ? 1 : 0;
		int right = (key[5] || key[9]) ? 1 : 0;
		int down = (key[6] || key[10]) ? 1 : 0;
		int left = (key[7] || key[11]) ? 1 : 0;
		boolean space = key[12] || key[13];

		if (up != 0 && down == 0) {
			mouseY = 0;
		} else if (up == 0 && down != 0) {
			mouseY = height;
		} else {
			mouseY = height >> 1;
		}
		if (left != 0 && right == 0) {
			mouseX = 0;
		} else if (left == 0 && right != 0) {
			mouseX = width;
		} else {
			mouseX = width >> 1;
		}
		// A click is raised only on the frame space or Z goes down. Every other frame clears
		// flgClick, so a held key clicks once.
		if (space && !svSpace) {
			flgClick = true;
		} else {
			flgClick = false;
		}
		svSpace = space;
	}

	/**
	 * The same space edge as keyToMouse, but it never clears flgClick, so a pending mouse click
	 * survives.
	 */
	private void spaceOrClick() {
		if (flgClick) {
			return;
		}

		boolean space = key[12] || key[13];
		if (space && !svSpace) {
			flgClick = true;
		}
		svSpace = space;
	}


	public boolean action(Event evt, Object arg) {
		// Action events go to the ending only in ending and game-over modes.
		if (mode != MODE_ENDING && mode != MODE_GAMEOVER) { // 通常
			return false;
		}
		return ending.action(evt, arg);
	}


	public void update(Graphics g) {
		// Skips AWT's default background clear, since paint always covers the whole area with the
		// offscreen image.
		paint(g);
	}

	public void paint(Graphics g) {
		// Loading text until run sets both flags. The image line appears only once sound is marked
		// loaded.
		if (!loadedSound || !loadedImage) {
			g.setColor(Color.black);
			g.drawString("Loading... Sound data", 20, 20);
			if (loadedSound) {
				g.drawString("Ok", 20, 40);
				g.drawString("Loading... Image data", 20, 60);
			}
			return;
		}

		if (flgLoadError) {
			g.setColor(Color.black);
			g.drawString("Load Error", 20, 120);
			return;
		}

		// The whole frame was already drawn by paintOffscreen on the loop thread, so painting is a
		// single copy.
		g.drawImage(offImage, 0, 0, this);
		return;

	}


	/** オフスクリーン描画 */
	private void paintOffscreen() {

		// Play screens are drawn back to front: background fill, floor, player, characters,
		// messages, then pause text and counters. The title screen draws no player.
		switch (mode) {
		case MODE_TITLE:
			offscreen.setColor(colBack);
			offscreen.fillRect(0, 0, width, height);
			floor.paint(offscreen);
			cm.paint(offscreen);
			title.Paint(offscreen, false);
			PaintScore();
			paintHiScore();

			offscreen.setColor(Color.red);
			offscreen.setFont(smallFont);
			if (soundOn) {
				offscreen.drawString(STR_SOUNDON, width - smallFm.stringWidth(STR_SOUNDON), height - 4);
			} else {
				offscreen.drawString(STR_SOUNDOFF, width - smallFm.stringWidth(STR_SOUNDOFF), height - 4);
			}
			break;
		case MODE_GAME:
			offscreen.setColor(colBack);
			offscreen.fillRect(0, 0, width, height);
			floor.paint(offscreen);
			player.paint(offscreen);
			cm.paint(offscreen);
			PaintScore();
			paintLeft();
			if (pause) {
				paintPause();
			}
			break;
		case MODE_ENDING:
			ending.paint(offscreen);
			break;
		case MODE_STAGE_START:
			offscreen.setColor(colBack);
			offscreen.fillRect(0, 0, width, height);
			floor.paint(offscreen);
			player.paint(offscreen);
			cm.paint(offscreen);
			rmMsg.paint(offscreen);
			if (pause) {
				paintPause();
			}
			PaintScore();
			paintLeft();

			break;
		case MODE_STAGE_END:
			offscreen.setColor(colBack);
			offscreen.fillRect(0, 0, width, height);
			floor.paint(offscreen);
			player.paint(offscreen);
			cm.paint(offscreen);
			rmMsg.paint(offscreen);
			rmBonus.paint(offscreen);
			if (perfect) {
				rmPerfect.paint(offscreen);
			}
			if (pause) {
				paintPause();
			}
			PaintScore();
			paintLeft();
			break;
		case MODE_GAMEOVER:
			// After the GAME OVER countdown, the screen belongs to the ending's entry display.
			if (ctrStage < 0) {
				ending.paint(offscreen);
				break;
			}
			offscreen.setColor(colBack);
			offscreen.fillRect(0, 0, width, height);
			floor.paint(offscreen);
			player.paint(offscreen);
			cm.paint(offscreen);
			rmMsg.paint(offscreen);
			PaintScore();
			paintLeft();
			break;
		}

	}

	public void PaintScore() {
		// スコアを表示
		offscreen.setColor(col_darkGreen);
		offscreen.setFont(smallFont);
		offscreen.drawString(strScore, xScore1, yScore);
		offscreen.setColor(Color.blue);
		offscreen.setFont(bigFont);
		offscreen.drawString(" " + score, xScore2, yScore);
	}
	public void paintHiScore() {
		// ハイスコア表示
		offscreen.setColor(col_darkGreen);
		offscreen.setFont(smallFont);
		offscreen.drawString(STR_HISCORE, xScore3, yScore);
		offscreen.setColor(Color.blue);
		offscreen.setFont(bigFont);
		offscreen.drawString(" " + hi_score, xScore4, yScore);
	}
	private void paintLeft() {
		offscreen.setColor(col_darkGreen);
		offscreen.setFont(smallFont);
		offscreen.drawString(strLeft, xLeft1, yScore);
		offscreen.drawString(strStage, xStage1, yScore);
		offscreen.drawString(strBonus, xBonus1, yBonus);
		offscreen.drawString(strHappa, xHappa1, yBonus);
		offscreen.setColor(Color.blue);
		offscreen.setFont(bigFont);

		// left reaches -1 on the frame that ends the game, so it is shown as 0.
		int iLeft = left;

		if (left < 0) {
			iLeft = 0;
		}

		offscreen.drawString(" " + iLeft, xLeft2, yScore);
		offscreen.drawString(" " + stage, xStage2, yScore);
		offscreen.drawString(" " + getTimeBonus(), xBonus2, yBonus);
		offscreen.drawString(" " + cntLeftLeaf, xHappa2, yBonus);
	}

	private void paintPause() {

		offscreen.setColor(Color.white);
		offscreen.setFont(titleFont);
		// Centred horizontally, with the baseline at mid-height.
		int x = (width - titleFm.stringWidth(STR_PAUSE)) / 2;
		int y = height / 2;
		offscreen.drawString(STR_PAUSE, x, y);
	}


	public void repaint() {
		// Draws synchronously on the calling thread through getGraphics, instead of queuing a
		// repaint. Nothing is drawn before the component is displayable or while it has zero size.
		Graphics g;

		// ピア作成の確認
		if (!isDisplayable()) {
			return;
		}

		// ピア取得
		g = getGraphics();
		if (g == null) {
			return;
		}
		Dimension g_dim = size();
		if (g_dim.width == 0 || g_dim.height == 0) {
			return;
		}
		update(g);

	}

	int svMode = -2;
	/**
	 * Loads sound and images once, then runs the fixed-rate frame loop for as long as the thread
	 * lives.
	 */
	public void run() {
		repaint();

		if (!loadedSound) {
			//音声データの読み込み
			loadSound();
			loadedSound = true;

			repaint();
		}

		if (!loadedImage) {
			////////////////////////////// イメージデータ読み込み開始
			loadImages();
			try {
				// An interrupted wait is only logged, and loading is still marked done.
				mt.waitForID(0);
			} catch (InterruptedException e) {
				System.out.println("Game: Load Image Error ");
			}
			loadedImage = true;
			repaint();
			// The pools must exist before startTitle stops the player and resets cm.
			setCharas();
		}

		startTitle();

		while (true) {

			// Start time of this frame, used for the sleep at the end.
			long lastTime = getNowTime();
			handleKeyboard();

			switch (mode) {
			case MODE_TITLE:
				int ret = title.update(mouseX, mouseY, flgBtnDown);
				floor.update();
				floor.updatePaintPos();
				cm.update();

				// The game starts only when title.update returns 0 and there is a click or
				// space/Z. A click chooses mouse control and a key chooses keyboard control.
				if (ret == 0 && (flgClick || key[12] || key[13])) {
					if (flgClick) {
						useKeyboard = false;
					} else {
						useKeyboard = true;
					}
					startGame();
				}

				// Cleared every title frame so a click that did not start the game is not kept.
				flgClick = false;

				break;

			case MODE_GAME:

				// Switches control on the other device's input: a click while in keyboard mode
				// goes to mouse, space while in mouse mode goes to keyboard. The keys are cleared
				// so the switching press is not also used as an action.
				if (flgClick && useKeyboard) {
					useKeyboard = false;
					flgClick = false;
					key[12] = false;
					key[13] = false;
				}

				if ((key[12] || key[13]) && !useKeyboard) {
					useKeyboard = true;
					flgClick = false;
					key[12] = false;
					key[13] = false;
				}

				keyToMouse();

				if (!pause) {
					// Counts only unpaused play frames, so the time bonus stops running while
					// paused.
					playTime++;
					floor.update();
					player.update(mouseX, mouseY, flgClick);
					cm.update();

					if (flgClick) {
						flgClick = false;
					}
					// A lost player costs a life. Starting with left 2 gives three tries, and the
					// third loss makes left -1 and ends the game.
					if (!player.isEnabled()) {
						left--;
						if (left < 0) {
							gameOver();
						} else {
							startStage();
						}
					}
				}

				break;

			case MODE_STAGE_START:
				if (!pause) {
					spaceOrClick();

					// A click forces ctrStage to 0, so the decrement below makes it -1 and play
					// begins in the same frame.
					if (flgClick) {
						ctrStage = 0;
						flgClick = false;
					}
					ctrStage--;
					if (ctrStage < 0) {
						mode = MODE_GAME;
						initMouse();
						playTime = 0;
					}
				}
				break;

			case MODE_STAGE_END:
				if (!pause) {
					spaceOrClick();

					//オブジェクトの更新
					floor.update();
					cm.update();
					//次画面またはゲームオーバー
					if (flgClick) {
						ctrStage = 0;
						flgClick = false;
					}
					ctrStage--;
					// After the countdown, the next stage starts. Past the last stage in
					// stageData, the ending runs instead.
					if (ctrStage < 0) {
						stage++;
						if (stage <= stageData.getSuuStage()) {

							startStage();
						} else {
							endGame();
						}

					}

				}
				break;

			case MODE_GAMEOVER:
				// Game over has two phases: the message countdown, then, with ctrStage below 0,
				// the ending's entry screen takes clicks.
				if (ctrStage < 0) {
					ending.update();
					if (flgClick) {
						//次へ進む
						ending.endEntry();
						flgClick = false;
					}

				} else {
					if (flgClick) {
						ctrStage = 0;
					}
					ctrStage--;
					if (ctrStage < 0) {
						// Name entry is offered only at LIMIT_SCORE or above. Otherwise the game
						// goes back to the title.
						if (score >= LIMIT_SCORE) {
							ending.StartEntry();
						} else {
							startTitle();
							flgClick = false;
						}

					}
				}

				break;

			case MODE_ENDING:
				ending.update();
				if (flgClick) {
					//次へ進む
					ending.susumu();
					ending.endEntry();
					flgClick = false;
				}
				break;
			}

			//オフスクリーン描画
			paintOffscreen();
			repaint();

			//スレッドを切り替える
			Thread.yield();

			long crntTime = getNowTime();

			// Keeps frames about WAIT_TIME apart. For example, 50 ms with 12 ms of work sleeps 38
			// ms, and an overrun sleeps 0.
			long sleepTime = WAIT_TIME - (crntTime - lastTime);
			try {
				if (sleepTime < 0) {
					sleepTime = 0;
				}
				Thread.sleep(sleepTime);
			} catch (Exception e) {
				System.out.println("Game: Thread Sleep Error ");
			}

		}

	}

	/**
	 * Wall-clock milliseconds, used only for frame timing.
	 */
	private long getNowTime() {
		return new Date().getTime();
	}

	//アプレットがスタートするとき
	public void start() {
		// A second start while the loop thread exists does nothing.
		if (animation != null) {
			return;
		}

		// 新しいスレッドを開始します
		animation = new Thread(this);
		if (animation != null) {
			animation.start();
		} else {
			System.out.println("Out of memory error");
		}

	}


	/**
	 * Plays only while sound is on and the slot holds a clip.
	 */
	public void soundPlay(int no) {
		if (soundOn && se[no] != null) {
			se[no].play();
		}

	}
	public void soundStop() {
		for (int i = 0; i < se.length; i++) {
			if (se[i] != null) {
				se[i].stop();
			}
		}
	}

	/**
	 * Last track requested, so turning sound back on resumes it. It starts at, and stopBgm resets
	 * it to, the last entry.
	 */
	private int svBgmNo = URL_BGM.length - 1;
	private boolean bgmOn;

	/**
	 * Builds each URL as bgm/<name>.html under the code base. If one throws, the rest stay null.
	 */
	public void initBgm() {
		try {
			for (int i = 0; i < URL_BGM.length; i++) {
				urlBgm[i] = new URL(getCodeBase(), "bgm/" + URL_BGM[i] + ".html");
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Plays music by loading that track's page into the browser frame named "bgm". Focus is then
	 * requested back so keys keep reaching the game. The number is recorded even while sound is
	 * off.
	 */
	public void playBgm(int no) {
		if (!bgmOn) {
			return;
		}

		if (soundOn && urlBgm[no] != null) {
			getAppletContext().showDocument(urlBgm[no], "bgm");
			requestFocus();
		}
		svBgmNo = no;
	}

	public void stopBgm() {
		if (!bgmOn) {
			return;
		}

		// Loads the last page, then forgets the current track so that turning sound on does not
		// resume it.
		pauseBgm();
		svBgmNo = URL_BGM.length - 1;
	}

	public void pauseBgm() {
		if (!bgmOn) {
			return;
		}

		// Loads the last entry's page but keeps svBgmNo, so the sound toggle can resume the track.
		if (urlBgm[URL_BGM.length - 1] != null) {
			getAppletContext().showDocument(urlBgm[URL_BGM.length - 1], "bgm");
			requestFocus();
		}
	}

	public void stop() {
		// Stops the loop thread and clears the reference so a later start creates a new one.
		if (animation != null) {
			animation.stop();
			animation = null;
		}

	}

}
