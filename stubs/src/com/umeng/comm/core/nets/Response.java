// Stand-in for the Umeng community SDK's Response: the answer of a community call.
package com.umeng.comm.core.nets;

public class Response {
}
