"""A Modbus device for the tests: python3 modbus_device.py tcp|udp|rtu|ascii PORT|DEVICE

Unit IDs all share one table of 20 of each kind, addressed from 0:
coil n is n % 2, discrete input n is (n % 3 == 0), holding register n is 100 + n and input
register n is 200 + n. Prints "ready" once it serves.
"""
import asyncio
import sys

from pymodbus.datastore import (ModbusSequentialDataBlock, ModbusServerContext,
                                ModbusSlaveContext)
from pymodbus.server import (StartAsyncSerialServer, StartAsyncTcpServer,
                             StartAsyncUdpServer)
from pymodbus.transaction import ModbusAsciiFramer, ModbusRtuFramer

N = 20
mode, where = sys.argv[1], sys.argv[2]
slave = ModbusSlaveContext(
    co=ModbusSequentialDataBlock(0, [n % 2 for n in range(N)]),
    di=ModbusSequentialDataBlock(0, [n % 3 == 0 for n in range(N)]),
    hr=ModbusSequentialDataBlock(0, [100 + n for n in range(N)]),
    ir=ModbusSequentialDataBlock(0, [200 + n for n in range(N)]),
    zero_mode=True)
context = ModbusServerContext(slaves=slave, single=True)


async def main():
    asyncio.get_running_loop().call_later(0.5, lambda: print("ready", flush=True))
    if mode == "tcp":
        await StartAsyncTcpServer(context=context, address=("127.0.0.1", int(where)))
    elif mode == "udp":
        await StartAsyncUdpServer(context=context, address=("127.0.0.1", int(where)))
    else:
        framer = ModbusRtuFramer if mode == "rtu" else ModbusAsciiFramer
        await StartAsyncSerialServer(context=context, framer=framer, port=where,
                                     baudrate=19200)


asyncio.run(main())
