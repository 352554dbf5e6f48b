package com.fenlera.config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.fenlera.activity.ShellDevice;
import com.soldarix.io.content.IOAsyncExecuter;
import com.soldarix.io.content.OnIOListener;
import com.soldarix.io.packet.Packet;
import com.soldarix.io.packet.PacketDataT1;
import com.soldarix.io.parser.Parser1T;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import servers.StandInServers;

/** A T-coin lookup (1501, as LoadTCoinInputActivity sends it) over IOAsyncExecuter that the socket server refuses: the error reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoldarixSocketTest {
	private StandInServers server;
	/**
	 * Slot 0 takes the object from onTcpIpIOFinished and slot 1 the exception from
	 * onTcpIpIOException; lookUp waits until either is non-null, so both must start empty for each
	 * test.
	 */
	private final Object[] result = new Object[2];

	private final OnIOListener listener = new OnIOListener() {
		@Override
		public byte[] onTcpIpIOCreate(int id, Bundle... bundle) {
			PacketDataT1 t1 = new PacketDataT1(context());
			Packet packet = new Packet(t1.getType(), t1.getBodyTotalLenByte());
			// The body pairs a fixed 16-digit value with the TCOIN string that lookUp put in the
			// bundle.
			packet.setBody(t1.makeBody("1010123456789012", bundle[0].getString("TCOIN")));
			return packet.getBytes();
		}

		@Override
		public Object onTcpIpIOParser(int id, byte[] buffer, Bundle... bundle) throws Exception {
			return new Parser1T(context()).execute(buffer);
		}

		@Override
		public void onTcpIpIOFinished(int id, Object object, Bundle... bundle) {
			result[0] = object;
		}

		@Override
		public void onTcpIpIOException(int id, Exception e, Bundle... bundle) {
			result[1] = e;
		}
	};

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	@Before
	public void setUp() {
		server = StandInServers.start();
	}

	private void lookUp(String tcoin) throws InterruptedException {
		ServerConfig config = ServerConfig.getInstance(context());
		IOAsyncExecuter executer = new IOAsyncExecuter(context());
		executer.setOnIOListener(listener);
		Bundle bundle = new Bundle();
		bundle.putString("TCOIN", tcoin);
		executer.execute(1501, config.getTmoneyIp(), config.getTmoneyInqPort(), config.getTimeOut(), bundle);
		// The result of waitFor is not checked here, so the assertions after lookUp are what fail
		// if neither callback arrives.
		ShellDevice.waitFor(() -> result[0] != null || result[1] != null);
	}

	@Test
	public void errorReplyReachesExceptionCallback() throws Exception {
		// The reply text set here comes back in the exception message with an "ER" prefix: "9001
		// SYSTEM CHECK" gives a message starting "ER9001".
		server.socket.failNext = "9001 SYSTEM CHECK";
		lookUp("7000111122223333");

		assertNull(result[0]);
		assertTrue(result[1] instanceof java.io.IOException);
		assertTrue(((Exception) result[1]).getMessage().startsWith("ER9001"));
	}
}
