/*
 * Pairs each numeric error code with a message string resource id from AppResources. Several
 * related codes share one message, and NO_ERROR carries -1 as its value. Only getters are defined
 * here, with no lookup from a number to a constant.
 */
package app.model;

/**
 * Error codes with their message string resources
 */
public enum ErrorCode
{

	CODE_1001( 1001, AppResources.StringIds.ERROR_CODE_1001 ),
	CODE_1002( 1002, AppResources.StringIds.ERROR_CODE_1002 ),
	CODE_1003( 1003, AppResources.StringIds.ERROR_CODE_1003 ),
	CODE_1101( 1101, AppResources.StringIds.ERROR_CODE_1101 ),
	CODE_1102( 1102, AppResources.StringIds.ERROR_CODE_1102 ),
	CODE_1103( 1103, AppResources.StringIds.ERROR_CODE_1103 ),
	CODE_1210( 1210, AppResources.StringIds.ERROR_CODE_1210 ),
	/**
	 * 1211 reuses the 1210 message, so getMessageResource gives the same text for both while
	 * getValue still tells them apart.
	 */
	CODE_1211( 1211, AppResources.StringIds.ERROR_CODE_1210 ),
	CODE_1220( 1220, AppResources.StringIds.ERROR_CODE_1220 ),
	CODE_1230( 1230, AppResources.StringIds.ERROR_CODE_1230 ),
	CODE_1240( 1240, AppResources.StringIds.ERROR_CODE_1240 ),
	/**
	 * 1241 through 1244 all share the 1240 message.
	 */
	CODE_1241( 1241, AppResources.StringIds.ERROR_CODE_1240 ),
	CODE_1242( 1242, AppResources.StringIds.ERROR_CODE_1240 ),
	CODE_1243( 1243, AppResources.StringIds.ERROR_CODE_1240 ),
	CODE_1244( 1244, AppResources.StringIds.ERROR_CODE_1240 ),
	CODE_1250( 1250, AppResources.StringIds.ERROR_CODE_1250 ),
	/**
	 * 1251 shares the 1250 message.
	 */
	CODE_1251( 1251, AppResources.StringIds.ERROR_CODE_1250 ),
	CODE_1260( 1260, AppResources.StringIds.ERROR_CODE_1260 ),
	/**
	 * 1261 shares the 1260 message.
	 */
	CODE_1261( 1261, AppResources.StringIds.ERROR_CODE_1260 ),
	CODE_1270( 1270, AppResources.StringIds.ERROR_CODE_1270 ),
	CODE_1280( 1280, AppResources.StringIds.ERROR_CODE_1280 ),
	CODE_1290( 1290, AppResources.StringIds.ERROR_CODE_1290 ),
	/**
	 * 1291 shares the 1290 message.
	 */
	CODE_1291( 1291, AppResources.StringIds.ERROR_CODE_1290 ),
	CODE_2001( 2001, AppResources.StringIds.ERROR_CODE_2001 ),
	CODE_2002( 2002, AppResources.StringIds.ERROR_CODE_2002 ),
	CODE_2003( 2003, AppResources.StringIds.ERROR_CODE_2003 ),
	CODE_2004( 2004, AppResources.StringIds.ERROR_CODE_2004 ),
	CODE_2005( 2005, AppResources.StringIds.ERROR_CODE_2005 ),
	CODE_2006( 2006, AppResources.StringIds.ERROR_CODE_2006 ),
	CODE_2230( 2230, AppResources.StringIds.ERROR_CODE_2230 ),
	CODE_2240( 2240, AppResources.StringIds.ERROR_CODE_2240 ),
	CODE_2250( 2250, AppResources.StringIds.ERROR_CODE_2250 ),
	CODE_2260( 2260, AppResources.StringIds.ERROR_CODE_2260 ),
	CODE_2270( 2270, AppResources.StringIds.ERROR_CODE_2270 ),
	CODE_3001( 3001, AppResources.StringIds.ERROR_CODE_3001 ),
	CODE_8001( 8001, AppResources.StringIds.ERROR_CODE_8001 ),
	/**
	 * 8002 through 8004 share the 8001 message.
	 */
	CODE_8002( 8002, AppResources.StringIds.ERROR_CODE_8001 ),
	CODE_8003( 8003, AppResources.StringIds.ERROR_CODE_8001 ),
	CODE_8004( 8004, AppResources.StringIds.ERROR_CODE_8001 ),
	CODE_9999( 9999, AppResources.StringIds.ERROR_CODE_9999 ),
	/**
	 * -1 differs from every other value in the enum, so it cannot be mistaken for a real code.
	 */
	NO_ERROR( -1, AppResources.StringIds.NO_ERROR );

	private int			value;
	/**
	 * Holds an integer id from AppResources.StringIds, not the message text itself.
	 */
	private int	stringResource;

	ErrorCode(int v, int r)	{
		value = v;
		stringResource = r;
	}

	public int getValue()	{
		return value;
	}

	public int getMessageResource()	{
		return stringResource;
	}

}
