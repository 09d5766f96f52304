package android;

/** A named extra handed to the next page (see AppViewer.startActivityWithExtras). */
public class c_2 {
	public String a;
	public Object b;

	public c_2(String name, Object value) {
		this.a = name;
		this.b = value;
	}
}
