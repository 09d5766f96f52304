package bookmap.data;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The route between two places is the shortest one over the edges its type may walk:
 * public edges only for the public route, public and men's edges for the men's route,
 * public and women's edges for the women's route.
 */
public class RouteTest {
	private static ByteArrayOutputStream out;
	private static EdgeList edges;

	private static void writeInt(int value) {
		out.write(value & 0xFF);
		out.write((value >> 8) & 0xFF);
		out.write((value >> 16) & 0xFF);
		out.write((value >> 24) & 0xFF);
	}

	private static void writeString(String text) {
		writeInt(text.length());
		for (int i = 0; i < text.length(); i++) {
			int unit = text.charAt(i) + 1;
			out.write(unit & 0xFF);
			out.write((unit >> 8) & 0xFF);
		}
	}

	private static void writeNode(int id, int kind, int x, int y) {
		writeInt(id);
		writeInt(kind);
		writeInt(x);
		writeInt(y);
		if (kind != Node.KIND_D) {
			writeInt(1);
			writeString("title" + id);
			writeString("place" + id);
			writeString("");
			writeString("");
		}
	}

	private static void writeEdge(int id, int fromId, int toId, int kind) {
		writeInt(fromId);
		writeInt(toId);
		writeInt(id);
		writeInt(kind);
		writeString("edge" + id);
	}

	@BeforeClass
	public static void loadMap() {
		out = new ByteArrayOutputStream();
		// colours
		writeInt(0);
		// 1 and 3 are the places, the others are corridor points between them
		writeInt(6);
		writeNode(1, Node.KIND_A, 0, 0);
		writeNode(2, Node.KIND_D, 10, 0);
		writeNode(3, Node.KIND_A, 20, 0);
		writeNode(4, Node.KIND_D, 10, 10);
		writeNode(5, Node.KIND_D, 10, -5);
		writeNode(6, Node.KIND_D, 10, 40);
		writeInt(8);
		writeEdge(1, 1, 2, Edge.KIND_B);
		writeEdge(2, 2, 3, Edge.KIND_B);
		writeEdge(3, 1, 4, Edge.KIND_A);
		writeEdge(4, 4, 3, Edge.KIND_A);
		writeEdge(5, 1, 5, Edge.KIND_C);
		writeEdge(6, 5, 3, Edge.KIND_C);
		writeEdge(7, 1, 6, Edge.KIND_A);
		writeEdge(8, 6, 3, Edge.KIND_A);

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
		ColorTable.load(in);
		NodeTable.load(in);
		edges = EdgeList.load(in, new Node(-1));
	}

	private static String route(int kind) {
		NodeTable nodes = NodeTable.getInstance();
		Vector route = edges.findRoute(nodes.findNode(1), nodes.findNode(3), kind);
		return route.toString();
	}

	@Test
	public void publicRouteTakesTheShortestPublicWay() {
		assertEquals("[3, 4, 1]", route(Edge.KIND_A));
	}

	@Test
	public void mensRouteTakesTheShortestWayOverPublicAndMensEdges() {
		assertEquals("[3, 2, 1]", route(Edge.KIND_B));
	}

	@Test
	public void womensRouteTakesTheShortestWayOverPublicAndWomensEdges() {
		assertEquals("[3, 5, 1]", route(Edge.KIND_C));
	}
}
