package cn.com.raltetro.jjh.enu;

/**
 * Constant names are the ticket field names, and name() returns them unchanged.
 */
public enum TicketEnu {
		/**
		 * 礼券ID
		 */
		ticketid,
		/**
		 * 礼券GUID
		 */
		guid,
		/**
		 * 礼券usetime
		 */
		usetime,
		/**
		 * 礼券name
		 */
		name;
}
