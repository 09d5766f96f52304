package android;

/** A named extra handed to the next page (see AppViewer.startActivityWithExtras). */
public class NamedExtra {
	public String a;
	public Object b;

	public NamedExtra(String name, Object value) {
		this.a = name;
		this.b = value;
	}
}
