/*
 * Lists the events fed to the connect screen state machine.
 */
package com.fenratix.pasteasy.view.statemachine;

public enum ConnectScreenEvents
{
	Disconnected,
	Connected,

	NetworkBroken,
	NetworkResumed,

	Connect,
	Connecting,

	Cancel
}
