/*
 * Scores a kitchen schedule read from text files: recipes.txt gives each recipe's step counts,
 * orders.txt gives orders with arrival, deadline, reward and punishment, and player1.txt and
 * player2.txt give each player's timed actions. registerRecipe must fill the recipe map before
 * registerOrder runs, because each order copies its recipe's counts. registerPlayer merges both
 * players' actions into one array sorted by start time. cacluate then replays that array against
 * shared resource, player and order state, and prints either the total score or the first rule the
 * schedule broke.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PointCacluator {
	
	/**
	 * 	檔案格式測試程式
	 */
	public static void main(String args[])throws IOException
	{
		// Maps a recipe name to three counts: slot 0 is how many s actions it needs, slot 1 how
		// many c actions, and slot 2 is added to the plating time.
		HashMap<String,int[]> recipemap=new HashMap<String,int[]>();
		//註冊食譜
		registerRecipe("recipes.txt",recipemap);
		
		// Holds the same Order objects as the returned array, so state that cacluate changes
		// through the map is seen when it scans the array for punishments.
		HashMap<String,Order> ordermap=new HashMap<String,Order>();
		//註冊訂單
		Order orders[]=registerOrder("orders.txt",recipemap,ordermap);
		//註冊玩家
		Player players[]=registerPlayer(new String[]{"player1.txt","player2.txt"});
		//計算 根據 player order recipe
		
		//輸出分數或錯誤資訊
		System.out.print(cacluate(players, orders, recipemap, ordermap));
		
	}
	
	/**
	 * 計算分數
	 * @param players
	 * @param orders
	 * @param recipemap
	 * @param ordermap
	 * @return
	 * @throws IOException
	 */
	static String cacluate(Player[] players,Order[] orders,HashMap<String,int[]> recipemap,HashMap<String,Order> ordermap) throws IOException
	{
		// Each order's reward is added once, when it is first plated; at the end every unplated
		// order's punishment is added, so the sign of punishment in orders.txt decides whether it
		// lowers the total.
		int reward=0;		//獎勵 = 累加 游標走到的order且 i部分皆消為0 
		// These four values are the times at which resource s, resource c, player 1 and player 2
		// become free. An action starting before the matching value overlaps the previous one: s
		// at 0 sets curCookTime to 5, so another s at 3 fails and one at 5 passes.
		int curCookTime=0;
		int curCutTime=0;
		int curplayer1time=0;
		int curplayer2time=0;
		boolean islegal=true; //是否合法
		String errorInfo="";  //錯誤資訊
		int count=0;
		for(int i=0;i<players.length;i++)
		{
			System.out.printf("round:%d\n",count++);
			String ID=players[i].order;
			Order order=ordermap.get(ID);
			int playerStarttime=players[i].starttime;
			String action=players[i].action;
			
			int timespend=0; //動作所花的時間(只有在f時間不固定)
			// Slot of order.info that s (0) or c (1) decrements; it stays -1 for f, which never
			// reaches the decrement.
			int infoidx=-1;
			if(action.equals("s"))
				{timespend=5;
				if(playerStarttime<curCookTime) //在重疊時間重複使用資源s
				{
					errorInfo=String.format("錯誤類型: 在重疊時間重複使用 資源 s,訂單編號%s\n", ID);
					islegal=false;
					break;
				}
				curCookTime=playerStarttime+5;
				infoidx=0;
				}
			else if(action.equals("c"))
				{timespend=3;
				if(playerStarttime<curCutTime)
				{
					errorInfo=String.format("錯誤類型: 在重疊時間重複使用 資源 c,訂單編號%s\n", ID);
					islegal=false;
					break;				
				}
				curCutTime=playerStarttime+3;
				infoidx=1;
				}  //表示動作為存放(f)
			else if(action.equals("f"))
			 {
				// Plating takes 1 plus the recipe's third count, so a count of 2 gives 3 time
				// units. That length sets the player's busy time and is checked against the
				// deadline.
				timespend=1+recipemap.get(order.recipeName)[2];
				 
			 }
			else  //其他動作
			{
				 errorInfo=String.format("錯誤類型: 未知動作 %s,訂單編號%s\n" , action, ID);
				 islegal=false;
				 break;
			}
			//檢查時間重疊 同一位player
			if(players[i].pid.equals("1"))
			{
				// Only pids "1" and "2" are tracked, and registerPlayer assigns them from the file
				// position.
				if(players[i].starttime<curplayer1time)
				{
					errorInfo=String.format("錯誤類型: 在重疊時間重複使用 人力資源:1 ,訂單編號%s\n", ID);
					islegal=false;
					break;					
				}
				curplayer1time=players[i].starttime+timespend;
			}
			else if(players[i].pid.equals("2"))
			{
				if(players[i].starttime<curplayer2time)
				{
					errorInfo=String.format("錯誤類型: 在重疊時間重複使用 人力資源:2,訂單編號%s\n", ID);
					islegal=false;
					break;		
				}
				curplayer2time=players[i].starttime+timespend;
			}

			
			//訂單做得提早到或是延遲
			if(order.starttime>playerStarttime||playerStarttime+timespend>order.deadtime)
			{
				// Reached when the action starts before the order arrives or ends after its
				// deadline: with arrival 10 and deadline 20, a c at 18 ends at 21 and fails.
				System.out.print(order.starttime+" "+playerStarttime+" "+order.deadtime+"\n");
				errorInfo=String.format("錯誤類型: 玩家開始做的時間早於訂單來的時間或是做完後的時間大於deadline,訂單編號%s\n", ID);
				islegal=false;
				break;
			}
			
			//案合法進行

			if(action.equals("f")) //完成訂單工作
				{
				// Plating is allowed only after every s and c step of the order is done, that is,
				// when both counters have reached zero.
				if(order.info[0]!=0||order.info[1]!=0)
					{
					errorInfo=String.format("錯誤類型: 未完成要求工作但是執行裝盤,訂單編號%s\n", ID);
					islegal=false;
					break;
					}
				//檢查完成材料時間 t1 與 (完成三工具完成時間)擺盤時間 需t1 <= t2
				if(order.progresstime>playerStarttime)
				{
					// progresstime is the latest end of any earlier action on this order, so
					// plating must not start before the last cook or cut has finished.
					errorInfo=String.format("錯誤類型: t1時間完成材料 ,t2時間擺盤 而t2早於t1  ,訂單編號%s\n", ID);
					islegal=false;
					break;					
				}
				
				if(!order.IsFinished) //an order already plated earns no second reward
					reward+=order.reward;
				System.out.print(reward+"\n");
				order.IsFinished=true;
				}
			else
			{
				//要求為cut或cook
				////////////////未判斷減為負數  //////////////////////////
				order.info[infoidx]--;
			}
			
			//更新progress時間
			order.progresstime=Math.max(order.progresstime, playerStarttime+timespend );
			
			
		}
		// Punishments apply only when the whole schedule passed; otherwise the first error message
		// is returned in place of a number.
		if(islegal)
		{
			for(int i=0;i<orders.length;i++)
			{
				if(!orders[i].IsFinished)
				{
					reward+=orders[i].punishment;
				}
			}
			return String.valueOf(reward);
		}
		else
			return errorInfo;
	}
	
	/**
	 * 註冊玩家
	 * @param playerpath
	 * @return
	 * @throws IOException 
	 */
	static Player[] registerPlayer(String []playerpath) throws IOException
	{
		int n=0; //玩家動作總數
		ArrayList<Player> list =new ArrayList<>();
		// The file at index i gives pid i+1, so the first path becomes player 1.
		for (int i = 0; i <playerpath.length ; i++) {
			FileReader fr = new FileReader(playerpath[i]);
			BufferedReader br = new BufferedReader(fr);		
			while(br.ready())
			{
				//line -> Player
				n++;
				String line=br.readLine();
				// Each line holds a start time, an order id and an action, separated by
				// whitespace.
				String splits[]=line.split("\\s+");
				Player player =new Player(String.valueOf(i+1),Integer.valueOf(splits[0]),splits[1],splits[2]);
				list.add(player);
			}
			fr.close();
		}
		
		Player[] players=new Player[n];
		list.toArray(players);
		// Arrays.sort on objects is stable, so actions with equal start times keep their read
		// order, with player 1's before player 2's.
		Arrays.sort(players,(a,b)->(a.starttime-b.starttime)); //排序資料
		
		return players;		
	}
	
	
	/**
	 * 註冊訂單
	 * @param ordersfilepath			訂單檔案路徑
	 * @param recipemap					食譜
	 * @param ordermap
	 * @return							訂單陣列
	 * @throws NumberFormatException
	 * @throws IOException
	 */
	static Order[] registerOrder(String ordersfilepath,HashMap<String,int[]> recipemap,HashMap<String,Order> ordermap) throws NumberFormatException, IOException
	{
		FileReader fr= new FileReader(ordersfilepath); 
		BufferedReader br= new BufferedReader(fr);
		// The first line gives the order count; each later line holds id, recipe name, arrival,
		// deadline, reward and punishment.
		int n=Integer.valueOf(br.readLine()); //訂單總數
		Order []orders=new Order[n];
		//readline
		for(int i=0;i<n;i++) //已知長度印象i的用for
		{
			String line=br.readLine();
			String []splits=line.split("\\s+");
			// Each order gets its own copy of the counts, so decrementing one order leaves the
			// recipe and other orders of that recipe unchanged.
			int []infocopy =Arrays.copyOf(recipemap.get(splits[1]),recipemap.get(splits[1]).length);
			Order o=new Order(splits[1],Integer.valueOf(splits[2]),Integer.valueOf(splits[3]),Integer.valueOf(splits[4]),Integer.valueOf(splits[5]),infocopy);
			orders[i]=o;
			// If an id repeats, both orders stay in the array but only the later one can be
			// reached by id.
			ordermap.put(splits[0], o);
		}
		fr.close();
		return orders;
	}
	
	
	/**
	 * 註冊食譜
	 * @param recipefilepath			食譜檔案
	 * @param recipemap					食譜 (煎、切菜、其他)
	 * @throws IOException
	 */
	static void registerRecipe(String recipefilepath,HashMap<String,int[]> recipemap) throws IOException
	{
		FileReader fr= new FileReader(recipefilepath); 
		BufferedReader br= new BufferedReader(fr);
		// Lines are read until the reader has no ready input, so this count only skips the header
		// line.
		int n=Integer.valueOf(br.readLine()); //食譜總數 (未使用)
		while(br.ready())
		{
			String line=br.readLine();
			String []splits=line.split("\\s+");
			int [] info= new int[3]; //原型default Arrays.fill(info, 0) default=0;
			//information part
			for(int i=1;i<splits.length;i++)
			{
				// Field i after the name fills slot i-1 by counting its comma items up to the
				// first "x": "a,b,x" gives 2 and "x" gives 0.
				String[]tmpS=splits[i].split(",");
				for(int j=0;j<tmpS.length;j++)  //分別計算食譜所需要劈砍或是煎的次數，遇到x即停止
					if(tmpS[j].equals("x"))
						break;
					else
						info[i-1]++;			
			}
			recipemap.put(splits[0], info);
	
		}
		
		fr.close();
	}
	
	
	/**
	 * 玩家Player class
	 */
	public static class Player
	{
		String   pid;     //玩家id
		int      starttime;	 //起始時間
		String   order; 	//任務 訂單id
		String   action;      //動作
		
		public Player(String pid,int starttime,String order, String action)
		{
			this.pid=pid;
			this.starttime=starttime;
			this.order=order;
			this.action=action;
		}
	}
	
	/**
	 * 訂單Order class
	 */
	public static class Order
	{
		public String recipeName;	//食譜名稱(HashMap: recipemap)
		public int	  starttime;	//到來時間(訂單時間)
		public int    deadtime;	//deadline
		public int    reward;	//獎勵(訂單信賴)
		public int    punishment;	//懲罰
		public int    []info;		//完成的狀態(做完{=0}才可使用) 煎(0),劈砍(1),存取(2)
		public boolean  IsFinished=false; 	//完成狀況
		/**
		 * Latest end time of any action applied to this order, starting at 0.
		 */
		public int progresstime=0;	   //此訂單的總進度
		
		public Order(String recipeName,int starttime,int deadtime,int reward,int punishment,int []info)
		{
			this.recipeName = recipeName;
			this.starttime = starttime;
			this.deadtime = deadtime;
			this.reward = reward;
			this.punishment = punishment;
			this.info = info;
		}
		
	}
}
