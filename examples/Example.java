/*
 * Saves two strings under the directory named by the first argument, prints both, deletes one and
 * loads it again.
 */
import org.melmera.ObjectStore;

public class Example {
	public static void main(String[] args) throws Exception {
		ObjectStore<String> store = new ObjectStore<>(args[0]);
		store.save("greeting", "hello");
		store.save("answer", "42");
		System.out.println(store.load("greeting") + ", " + store.load("answer"));
		store.delete("greeting");
		System.out.println("greeting after delete: " + store.load("greeting"));
	}
}
