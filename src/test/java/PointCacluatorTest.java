import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PointCacluatorTest {

	@TempDir
	Path dir;

	/** Copies the example input data/NAME into dir. */
	static void copy(String name, Path dir) throws Exception {
		try (var files = Files.list(Path.of("data", name))) {
			for (Path f : (Iterable<Path>) files::iterator)
				Files.copy(f, dir.resolve(f.getFileName().toString()));
		}
	}

	/** Runs class NAME in dir as a child java process, as a user starts it, and returns what it printed. */
	static String run(String name, Path dir) throws Exception {
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), name)
				.directory(dir.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(0, p.waitFor(), out);
		return out;
	}

	@Test
	void exampleGamePrintsRoundsRewardsAndScore() throws Exception {
		copy("PointCacluator", dir);
		String[] lines = run("PointCacluator", dir).split("\n");
		assertEquals("round:0", lines[0]);
		assertEquals("15", lines[lines.length - 1]);
	}

	/** Recipe "r": one cook, one cut, plating column of two (plate lasts 3). Orders o1, o2 from 0 to 20, o3 from 10. */
	static String score(String... actions) throws Exception {
		HashMap<String, int[]> recipemap = new HashMap<>();
		recipemap.put("r", new int[] {1, 1, 2});
		HashMap<String, PointCacluator.Order> ordermap = new HashMap<>();
		PointCacluator.Order[] orders = {
				new PointCacluator.Order("r", 0, 20, 10, -4, new int[] {1, 1, 2}),
				new PointCacluator.Order("r", 0, 20, 7, -3, new int[] {1, 1, 2}),
				new PointCacluator.Order("r", 10, 20, 5, -2, new int[] {1, 1, 2}) };
		for (int i = 0; i < orders.length; i++)
			ordermap.put("o" + (i + 1), orders[i]);
		PointCacluator.Player[] players = new PointCacluator.Player[actions.length];
		for (int i = 0; i < actions.length; i++) {
			String[] s = actions[i].split(" ");
			players[i] = new PointCacluator.Player(s[0], Integer.parseInt(s[1]), s[2], s[3]);
		}
		return PointCacluator.cacluate(players, orders, recipemap, ordermap);
	}

	@Test
	void brokenRulesReturnTheirMessage() throws Exception {
		assertTrue(score("1 0 o1 s", "2 3 o2 s").contains("資源 s,訂單編號o2"));
		assertTrue(score("1 0 o1 c", "2 1 o2 c").contains("資源 c,訂單編號o2"));
		assertTrue(score("1 0 o1 z").contains("未知動作 z"));
		assertTrue(score("1 0 o1 s", "1 2 o1 c").contains("人力資源:1"));
		assertTrue(score("1 5 o3 s").contains("早於訂單來的時間"));
		assertTrue(score("1 0 o1 s", "1 5 o1 f").contains("未完成要求工作"));
		assertTrue(score("1 0 o1 s", "2 0 o1 c", "2 3 o1 f").contains("t2早於t1"));
	}

	@Test
	void platingLastsOnePlusTheThirdColumnAndUnplatedOrdersAddTheirPunishment() throws Exception {
		// Plating from 17 ends at the deadline 20: reward 10 of o1, punishments -3 and -2 of o2 and o3.
		assertEquals("5", score("1 0 o1 s", "2 0 o1 c", "1 17 o1 f"));
		assertTrue(score("1 0 o1 s", "2 0 o1 c", "1 18 o1 f").contains("大於deadline"));
		// o1 plated a second time earns nothing more.
		assertEquals("5", score("1 0 o1 s", "2 0 o1 c", "1 5 o1 f", "1 10 o1 f"));
	}

	@Test
	void recipeColumnsCountTokensUpToTheFirstX() throws Exception {
		Path file = dir.resolve("recipes.txt");
		Files.writeString(file, "1\nr a,b,x,c x d,e");
		HashMap<String, int[]> recipemap = new HashMap<>();
		PointCacluator.registerRecipe(file.toString(), recipemap);
		assertArrayEquals(new int[] {2, 0, 2}, recipemap.get("r"));
	}
}
