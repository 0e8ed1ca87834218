/*
 * Scores several independent kitchen schedules in one run and writes one line per schedule to
 * output.txt. recipes.txt, orders.txt and players.txt each hold consecutive blocks that start with
 * a line count. Block k of every file forms data set k, so each order block is built from the
 * recipe block of the same index, and recipes must be registered first. cacluate replays each
 * block's actions, sorted by start time, against shared resource, player and order state. It
 * returns either the score or the first rule broken.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PointCacluator2 {
	
	/**
	 * 	檔案格式測試程式
	 */
	public static void main(String args[])throws IOException
	{ 				
		// Each list holds one map per data set, in the same order as the blocks in the input
		// files.
		ArrayList<HashMap<String,int[]>> recipemaplist=new ArrayList<HashMap<String,int[]>>();  //種類
		ArrayList<HashMap<String,Order>> ordermaplist=new ArrayList<HashMap<String,Order>>(); //種類
		//註冊食譜
		registerRecipe("recipes.txt",recipemaplist);		
		//註冊訂單
		ArrayList<Order[]> orderslist=registerOrder("orders.txt",recipemaplist,ordermaplist);
		//註冊玩家
		ArrayList<Player[]> playerslist=registerPlayer("players.txt");
			FileWriter fw =new FileWriter("output.txt");
			// The number of player blocks decides how many data sets are scored; data set i reads
			// orders and recipes at index i, so those files need at least as many blocks.
			for(int i=0;i<playerslist.size();i++)
			{
				//計算 根據 player j order recipe
				fw.write(String.format("第%d筆, 分數為:%s\n",i+1, cacluate(playerslist.get(i), orderslist.get(i), recipemaplist.get(i), ordermaplist.get(i))));				
			}
			fw.close();			
		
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
		// Each order's reward is added once, when it is first plated, and every order still
		// unplated at the end adds its punishment.
		int reward=0;		//獎勵 = 累加 游標走到的order且 i部分皆消為0 
		// These four values are the free-again times for resource s, resource c, player 1 and
		// player 2. An s starting at 0 sets curCookTime to 5, so another s at 3 is rejected and
		// one at 5 is accepted.
		int curCookTime=0;
		int curCutTime=0;
		int curplayer1time=0;
		int curplayer2time=0;
		boolean islegal=true; //是否合法
		String errorInfo="";  //錯誤資訊
		for(int i=0;i<players.length;i++)
		{
			String ID=players[i].order;
			Order order=ordermap.get(ID);
			int playerStarttime=players[i].starttime;
			String action=players[i].action;
			
			int timespend=0; //動作所花的時間(只有在f時間不固定)
			// Slot of order.info decremented by s (0) or c (1); for f it stays -1 and is never
			// used.
			int infoidx=-1;
			if(action.equals("s"))
				{
					timespend=5;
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
				// Plating takes 1 plus the recipe's third count, so a count of 2 makes it last 3
				// units.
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
				// Only pids "1" and "2", as read from players.txt, get the per-player overlap
				// check; any other id skips it.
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
				// The action must start no earlier than the order's arrival and end no later than
				// its deadline: with arrival 10 and deadline 20, a c at 18 ends at 21 and is
				// rejected.
				errorInfo=String.format("錯誤類型: 玩家開始做的時間早於訂單來的時間或是做完後的時間大於deadline,訂單編號%s\n", ID);
				islegal=false;
				break;
			}
			
			//案合法進行

			if(action.equals("f")) //完成訂單工作
				{
				// Plating needs every s and c step of the order done, that is, both counters at
				// zero.
				if(order.info[0]!=0||order.info[1]!=0)
					{
					errorInfo=String.format("錯誤類型: 未完成要求工作但是執行裝盤,訂單編號%s\n", ID);
					islegal=false;
					break;
					}
				//檢查完成材料時間 t1 與 (完成三工具完成時間)擺盤時間 需t1 <= t2
				if(order.progresstime>playerStarttime)
				{
					// progresstime holds the latest end of earlier work on this order, so plating
					// cannot start before that work has finished.
					errorInfo=String.format("錯誤類型: t1時間完成材料 ,t2時間擺盤 而t2早於t1  ,訂單編號%s\n", ID);
					islegal=false;
					break;					
				}
				
				if(!order.IsFinished) //an order already plated earns no second reward
					reward+=order.reward;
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
		// Punishments are added only for a legal schedule; an illegal one returns its first error
		// message instead.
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
	static ArrayList<Player[]> registerPlayer(String playerpath) throws IOException
	{
		ArrayList<Player[]> PyLists=new  ArrayList<>();
		FileReader fr= new FileReader(playerpath); 
		BufferedReader br= new BufferedReader(fr);
		// Each block is a count line followed by that many lines of pid, start time, order id and
		// action, and blocks are read until no input is ready.
		while(br.ready())
		{
			//getlength
			int n=Integer.valueOf(br.readLine()); //玩家動作總數
			
			ArrayList<Player> list =new ArrayList<>();
			for (int i = 0; i <n ; i++) {
				//line -> Player
				String line=br.readLine();
				String splits[]=line.split("\\s+");
				Player player =new Player(splits[0],Integer.valueOf(splits[1]),splits[2],splits[3]);
				list.add(player);
			}
			
			Player[] players=new Player[n];
			list.toArray(players);
			// Arrays.sort on objects is stable, so actions with equal start times keep the order
			// they were read in.
			Arrays.sort(players,(a,b)->(a.starttime-b.starttime)); //排序資料
			
			PyLists.add(players);
		}
			
		fr.close();
		return PyLists;		
	}
	
	
	/**
	 * 註冊訂單
	 * @param ordersfilepath			訂單檔案路徑
	 * @param recipemaplist				食譜
	 * @param ordermaplist
	 * @return							訂單陣列
	 * @throws NumberFormatException
	 * @throws IOException
	 */
	static ArrayList<Order[]> registerOrder(String ordersfilepath,ArrayList<HashMap<String,int[]>> recipemaplist,ArrayList<HashMap<String,Order>> ordermaplist) throws NumberFormatException, IOException
	{
		//file
		FileReader fr= new FileReader(ordersfilepath); 
		BufferedReader br= new BufferedReader(fr);
		ArrayList<Order[]> list =new ArrayList<>();
		
		int count=0;
		while(br.ready())
		{
			//getlength
			int n=Integer.valueOf(br.readLine());
			Order []orders=new Order[n];
			//readline
			HashMap<String,Order> ordersmap =new HashMap<>();
			for(int i=0;i<n;i++) //已知長度印象i的用for
			{
				String line=br.readLine();
				String []splits=line.split("\\s+");
				// count is this order block's index, so recipe names are looked up in the recipe
				// block of the same index, and the counts are copied so that decrementing one
				// order leaves the recipe unchanged.
				int []infocopy =Arrays.copyOf(recipemaplist.get(count).get(splits[1]),recipemaplist.get(count).get(splits[1]).length);
				Order o=new Order(splits[1],Integer.valueOf(splits[2]),Integer.valueOf(splits[3]),Integer.valueOf(splits[4]),Integer.valueOf(splits[5]),infocopy);
				orders[i]=o;
				ordersmap.put(splits[0], o);
			}
			// ordermaplist and list grow in step with count, so all three share the block index
			// used by main.
			ordermaplist.add(ordersmap);
			count++;
			list.add(orders);
		}

		fr.close();
		return list;
	}
	
	
	/**
	 * 註冊食譜
	 * @param recipefilepath			食譜檔案
	 * @param recipemaplist				食譜 (煎、切菜、其他)
	 * @throws IOException
	 */
	static void registerRecipe(String recipefilepath,ArrayList<HashMap<String,int[]>> recipemaplist) throws IOException
	{
		FileReader fr= new FileReader(recipefilepath); 
		BufferedReader br= new BufferedReader(fr);
		while(br.ready())
		{
			//getlength
			int n=Integer.valueOf(br.readLine()); //食譜總數
			HashMap<String,int[]> recipemap=new HashMap<>();
			for(int i=0;i<n;i++) //已知長度印象i的用for
			{
				String line=br.readLine();
				String []splits=line.split("\\s+");
				int [] info= new int[3]; //原型default 
				//information part
				for(int j=1;j<splits.length;j++)
				{
					// Field j after the name fills slot j-1 by counting comma items up to the
					// first "x": "a,b,x" gives 2 and "x" gives 0.
					String[]tmpS=splits[j].split(",");
					for(int k=0;k<tmpS.length;k++)  //分別計算食譜所需要劈砍或是煎的次數，遇到x即停止
					{
						if(tmpS[k].equals("x"))
							break;
						else
							info[j-1]++;							
					}
		
				}
				// A recipe name repeated within one block replaces the earlier entry.
				recipemap.put(splits[0], info);
		
			}
			recipemaplist.add(recipemap);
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
		 * Latest end time of any action applied to this order, starting at 0; plating is checked
		 * against it.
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
