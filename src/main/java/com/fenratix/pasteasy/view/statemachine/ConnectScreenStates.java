/*
 * Lists the connect screen's states, with network and connection status states grouped apart.
 */
package com.fenratix.pasteasy.view.statemachine;

public enum ConnectScreenStates
{
	Init,
	Disconnected,
	Connected,
	Camera,
	Connecting,

	NoNetwork,
	NoNetworkStatus,
	ConnectionStatus,

	Transit
}
