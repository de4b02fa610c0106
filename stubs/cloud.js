// Cloud stand-in: no cloud and no internet are reachable here.
// A WebDAV server on this machine (https, port 443) that stores what the photo booth uploads
// in the folder named on the command line, under /remote.php/webdav with the booth's user,
// and a plain listener on 127.0.0.1 port 80 that accepts the booth's connectivity probe.
// stubs/hosts and stubs/.curlrc point the booth's host names here. Usage: node cloud.js FOLDER
const fs = require('fs');
const net = require('net');
const os = require('os');
const path = require('path');
const { execFileSync } = require('child_process');
const webdav = require('webdav-server').v2;

const folder = path.resolve(process.argv[2] || 'cloud');
fs.mkdirSync(folder, { recursive: true });

// A throw-away self-signed certificate for this run.
const certDir = fs.mkdtempSync(path.join(os.tmpdir(), 'cloud-'));
execFileSync('openssl', ['req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '1',
    '-subj', '/CN=cloud.photobox.example',
    '-keyout', path.join(certDir, 'key.pem'), '-out', path.join(certDir, 'cert.pem')], { stdio: 'ignore' });

const users = new webdav.SimpleUserManager();
const user = users.addUser('upload', 'UPLOAD_PASSWORD', false);
const privileges = new webdav.SimplePathPrivilegeManager();
privileges.setRights(user, '/', ['all']);

const server = new webdav.WebDAVServer({
    port: 443,
    https: {
        key: fs.readFileSync(path.join(certDir, 'key.pem')),
        cert: fs.readFileSync(path.join(certDir, 'cert.pem'))
    },
    httpAuthentication: new webdav.HTTPBasicAuthentication(users, 'cloud'),
    privilegeManager: privileges
});
server.setFileSystemSync('/remote.php/webdav', new webdav.PhysicalFileSystem(folder));

const probe = net.createServer((socket) => socket.end());
probe.listen(80, '127.0.0.1', () => {
    server.start(() => console.log('cloud stand-in: https port 443 stores into ' + folder));
});
