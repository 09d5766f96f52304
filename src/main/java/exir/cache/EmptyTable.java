/*
 * A DataSource whose two constructor arguments are both null; only its package or subclasses can
 * construct it.
 */
package exir.cache;

public class EmptyTable extends DataSource {
	protected EmptyTable() {
		super(null, null);
	}
}
