package cn.alletia.nga.common.net;

import cn.alletia.nga.common.net.dto.IRequest;

// Maps request method constants to the switch cases used when executing a request.
final class HttpMethodIndex
{
    static final int methodIndex[];

    static 
    {
        // POST and GET must be 1 and 2, or this initializer throws.
        methodIndex = new int[2];
        methodIndex[IRequest.HttpMethod.POST - 1] = 1;
        methodIndex[IRequest.HttpMethod.GET - 1] = 2;
    }
}
