package marker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/** Counts how often an object of this class, outside the permitted packages, is deserialized. */
public class Deserialized implements Serializable {
	public static int count;

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		count++;
	}
}
