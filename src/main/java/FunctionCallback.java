/*
 * Wraps a j value as a Callback, passing each invoke's data array to its b method.
 */
import com.symerex.client.sys.Callback;

import org.luaj.vm2.j;
import org.luaj.vm2.s;

final class FunctionCallback implements Callback {

	final j function;

	FunctionCallback(j function){
		this.function = function;
	}

	@Override
	public void invoke(Object[] data) {
			
		try {
			// Arrays not created as s[] fail this cast; the catch only prints the error.
			function.b((s[])data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
			
	}
}
